// Stands for com.google.mlkit.vision.barcode.BarcodeScannerOptions (ML Kit barcode scanning); a_2 is its Builder.
package z3;

import com.google.mlkit.vision.barcode.BarcodeScannerOptions;

public final class b_2 {
    final BarcodeScannerOptions options;

    b_2(BarcodeScannerOptions options) {
        this.options = options;
    }

    // b() is setBarcodeFormats(), a() build().
    public static final class a_2 {
        private final BarcodeScannerOptions.Builder builder = new BarcodeScannerOptions.Builder();

        public a_2 b(int format, int... moreFormats) {
            builder.setBarcodeFormats(format, moreFormats);
            return this;
        }

        public b_2 a() {
            return new b_2(builder.build());
        }
    }
}
