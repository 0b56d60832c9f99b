package app.camera;

import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.ForwardingCameraControl;

/**
 * Hands sessionConfig to ForwardingCameraControl and keeps the callback alongside it.
 */
public class ErrorAwareSession extends ForwardingCameraControl {
    private final StringUtils.Callback callback;

    ErrorAwareSession(CameraControlInternal sessionConfig, StringUtils.Callback callback) {
        super(sessionConfig);
        this.callback = callback;
    }

}
