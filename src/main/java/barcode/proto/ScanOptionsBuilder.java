/*
 * Builder for ScanOptions that starts from ScanOptions.DEFAULT_INSTANCE, ignores the marker
 * argument and adds no setters.
 */
package barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e1_2;

public final class ScanOptionsBuilder extends e1_2 implements M1_2 {
    ScanOptionsBuilder(AccessMarker marker) {
        super(ScanOptions.DEFAULT_INSTANCE);
    }
}
