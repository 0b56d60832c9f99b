/*
 * Builder for DetectionSettings that starts from its default instance, ignores the marker argument
 * and adds no setters.
 */
package barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e1_2;

public final class DetectionSettingsBuilder extends e1_2 implements M1_2 {
    DetectionSettingsBuilder(AccessMarker marker) {
        super(DetectionSettings.DEFAULT_INSTANCE);
    }
}
