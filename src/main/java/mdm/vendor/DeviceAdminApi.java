/*
 * Reports the device-admin vendor as available by checking, on each call, whether the app's
 * DeviceAdminReceiver is an active admin. Every feature query gives that same answer, and the SDK
 * version is the device's own.
 */
package mdm.vendor;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

/**
 * The Android device-admin API as a vendor: available, with all its features, while the app's
 * device admin is active.
 */
public final class DeviceAdminApi implements MdmVendor {
    private final Context context;

    public DeviceAdminApi(Context context) {
        this.context = context;
    }

    @Override
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getVendorName() {
        return "Device admin";
    }

    @Override
    public boolean supportsApi(MdmFeature api) {
        // The feature argument plays no part, so no feature is reported while the admin is
        // inactive.
        return isAvailable();
    }

    @Override
    public boolean isAvailable() {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return manager.isAdminActive(new ComponentName(context, DeviceAdminReceiver.class));
    }
}
