/*
 * Plain-Android vendor that is always available, reports the device SDK level and so answers true
 * for every feature.
 */
package mdm.vendor;

import android.os.Build;

public final class AndroidVendor implements BaseVendor {

    @Override
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getVendorName() {
        return "Android";
    }

    @Override
    public boolean supportsApi(MdmFeature api) {
        return isAvailable();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
