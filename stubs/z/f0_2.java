// z.f0_2 stands for androidx.camera.core.impl.ForwardingCameraInfo.
package z;

import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.ForwardingCameraInfo;

public class f0_2 extends ForwardingCameraInfo {
    public f0_2(CameraInfoInternal cameraInfoInternal) {
        super(cameraInfoInternal);
    }
}
