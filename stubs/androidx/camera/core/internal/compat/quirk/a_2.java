// androidx.camera.core.internal.compat.quirk.a_2 stands for DeviceQuirks in the same package: b is get(quirkClass).
package androidx.camera.core.internal.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class a_2 {
    private a_2() {
    }

    public static <T extends Quirk> T b(Class<T> quirkClass) {
        return DeviceQuirks.get(quirkClass);
    }
}
