// Stands for com.google.mlkit.vision.barcode.BarcodeScanner (ML Kit barcode scanning); N() is process().
package z3;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

public final class a_2 {
    private final BarcodeScanner scanner;

    a_2(BarcodeScanner scanner) {
        this.scanner = scanner;
    }

    public Task<List<Barcode>> N(D3.a_2 image) {
        return scanner.process(image.image);
    }
}
