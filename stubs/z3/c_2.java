// Stands for com.google.mlkit.vision.barcode.BarcodeScanning (ML Kit barcode scanning); a() is getClient().
package z3;

import com.google.mlkit.vision.barcode.BarcodeScanning;

public final class c_2 {
    private c_2() {
    }

    public static a_2 a(b_2 options) {
        return new a_2(BarcodeScanning.getClient(options.options));
    }
}
