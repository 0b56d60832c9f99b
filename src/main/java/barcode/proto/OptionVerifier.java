/*
 * Accepts an enum number only when OptionLookup maps it to nonzero; BarcodeResult supplies it in
 * its schema.
 */
package barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n1_2;

final class OptionVerifier implements n1_2 {
    static final n1_2 INSTANCE = new OptionVerifier();

    private OptionVerifier() {
    }

    @Override
    public final boolean a(int number) {
        return OptionLookup.forNumber(number) != 0;
    }
}
