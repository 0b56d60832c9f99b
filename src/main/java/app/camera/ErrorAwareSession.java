package app.camera;

import androidx.camera.core.impl.CameraControlInternal;
import z.e0_2;

/**
 * Hands sessionConfig to e0_2 and keeps the callback alongside it.
 */
public class ErrorAwareSession extends e0_2 {
    private final StringUtils.Callback callback;

    ErrorAwareSession(CameraControlInternal sessionConfig, StringUtils.Callback callback) {
        super(sessionConfig);
        this.callback = callback;
    }

}
