/*
 * Sony vendor whose SDK level comes from AndroidVersion for the given context; it counts as
 * available when that level is above 0, and then it supports every feature.
 */
package mdm.vendor;

import android.content.Context;

import devicepolicy.control.AndroidVersion;
import org.jetbrains.annotations.NotNull;

public final class SonyVendor implements SonyVendorBase {
    private final Context context;

    public SonyVendor(@NotNull Context context) {
        this.context = context;
    }

    @Override
    public int getSdkVersion() {
        return AndroidVersion.INSTANCE.getApiLevel(this.context);
    }

    @Override
    public String getVendorName() {
        return "Sony";
    }

    public boolean supportsApi(@NotNull MdmFeature api) {
        return this.isAvailable();
    }

    public boolean isAvailable() {
        return this.getSdkVersion() > 0;
    }

}
