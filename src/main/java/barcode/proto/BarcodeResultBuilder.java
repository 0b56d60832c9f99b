/*
 * Builder for BarcodeResult that starts from DEFAULT_INSTANCE and ignores its marker argument.
 * setElement replaces one entry of the elements list on the message being built.
 */
package barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q1_2;

public final class BarcodeResultBuilder extends e1_2 implements M1_2 {
    BarcodeResultBuilder(AccessMarker marker) {
        super(BarcodeResult.DEFAULT_INSTANCE);
    }

    public final BarcodeResultBuilder setElement(int i, Element element) {
        q();
        BarcodeResult barcodeResult = (BarcodeResult) b;
        // Throws NullPointerException for a null element before the list is touched.
        element.getClass();
        q1_2 element2 = barcodeResult.elements;
        // Copy the list first if it is immutable.
        if (!element2.a()) {
            barcodeResult.elements = j1_2.v(element2);
        }
        // Replaces an existing entry rather than appending; an index outside the current size
        // throws.
        barcodeResult.elements.set(i, element);
        return this;
    }
}
