/*
 * Presents a parent camera's info under its own id, made unique per instance by a random UUID, and
 * shifts the reported sensor rotation by a settable offset. Other queries pass to the parent
 * through ForwardingCameraInfo.
 */
package app.camera;

import androidx.annotation.NonNull;

import java.util.UUID;

import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.ForwardingCameraInfo;
import androidx.camera.core.impl.utils.TransformUtils;

public class VirtualCamera extends ForwardingCameraInfo {
    private final String cameraId;
    private int sensorOffset;

    VirtualCamera(@NonNull CameraInfoInternal parent) {
        super(parent);
        cameraId = "virtual-" + parent.getCameraId() + "-" + UUID.randomUUID().toString();
    }

    @Override
    public int getSensorRotationDegrees() {
        return getSensorRotationDegrees(0);
    }

    @Override
    public String getCameraId() {
        return cameraId;
    }

    @Override
    public int getSensorRotationDegrees(int relativeRotation) {
        // sensorOffset is 0 until set, which leaves the parent's value unchanged apart from within360.
        return TransformUtils.within360(super.getSensorRotationDegrees(relativeRotation) - sensorOffset);
    }

    /**
     * For example, a parent value of 90 with offset 180 gives within360(-90) = 270.
     */
    void setSensorOffset(int sensorOffset) {
        this.sensorOffset = sensorOffset;
    }
}
