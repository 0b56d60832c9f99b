/*
 * Accepts an enum number only when ValueLookup maps it to nonzero; BarcodeResult supplies it in
 * its schema.
 */
package barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n1_2;

final class FormatVerifier implements n1_2 {
    static final n1_2 INSTANCE = new FormatVerifier();

    private FormatVerifier() {
    }

    @Override
    public final boolean a(int number) {
        return ValueLookup.forNumber(number) != 0;
    }
}
