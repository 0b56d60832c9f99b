package app.camera;

import androidx.annotation.NonNull;

import java.util.UUID;

import z.E_2;
import z.f0_2;

public class VirtualCamera extends f0_2 {
    private final String cameraId;
    private int sensorOffset;

    VirtualCamera(@NonNull E_2 parent) {
        super(parent);
        // The random UUID keeps ids distinct when two virtual cameras share a parent.
        cameraId = "virtual-" + parent.d() + "-" + UUID.randomUUID().toString();
    }

    @Override
    public int a() {
        return g(0);
    }

    @Override
    public String d() {
        return cameraId;
    }

    @Override
    public int g(int relativeRotation) {
        // sensorOffset is 0 until set, which leaves the parent's value unchanged apart from s.
        return A.j_2.s(super.g(relativeRotation) - sensorOffset);
    }

    void setSensorOffset(int sensorOffset) {
        this.sensorOffset = sensorOffset;
    }
}
