// J.d_2 stands for androidx.camera.core.processing.concurrent.DualOutConfig: c is of(primary, secondary).
package J;

import androidx.camera.core.processing.concurrent.DualOutConfig;
import androidx.camera.core.processing.util.OutConfig;

public final class d_2 {
    private d_2() {
    }

    public static DualOutConfig c(OutConfig primary, OutConfig secondary) {
        return DualOutConfig.of(primary, secondary);
    }
}
