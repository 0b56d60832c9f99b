// z.e0_2 stands for androidx.camera.core.impl.ForwardingCameraControl.
package z;

import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.ForwardingCameraControl;

public class e0_2 extends ForwardingCameraControl {
    public e0_2(CameraControlInternal cameraControlInternal) {
        super(cameraControlInternal);
    }
}
