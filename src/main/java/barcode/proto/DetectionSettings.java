/*
 * Message class holding presence bits, a label and a repeated list of DetectionEntry, registered
 * with the runtime through DEFAULT_INSTANCE in the static block. G answers runtime requests by
 * method number: it always reports initialized, ignores requests to record that state, and returns
 * null for unknown numbers.
 */
package barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q1_2;

public final class DetectionSettings extends j1_2 implements M1_2 {
    static final DetectionSettings DEFAULT_INSTANCE;
    private int presenceFlags;
    private String label = "";
    private q1_2 entries = j1_2.t();

    private DetectionSettings() {}

    // Dispatch used by the protobuf runtime.
    @Override
    protected final Object G(int method, Object argument1, Object argument2) {
        switch (method - 1) {
            case 0:
                // Returns 1 unconditionally; no initialization state is computed or cached.
                return (byte) 1;

            case 1:
                return null;

            case 2:
                Object[] args = {
                        "", "", "", DetectionEntry.class
                };
                // DetectionEntry.class gives the element type of the repeated entries field.
                return j1_2.x(DEFAULT_INSTANCE, "", args);

            case 3:
                return new DetectionSettings();

            case 4:
                return new DetectionSettingsBuilder(null);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                return null;
        }
    }

    static {
        DEFAULT_INSTANCE = new DetectionSettings();
        j1_2.A(DetectionSettings.class, DEFAULT_INSTANCE);
    }
}
