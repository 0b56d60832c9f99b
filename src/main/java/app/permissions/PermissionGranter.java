/*
 * Grants runtime permissions to this app's own package through DevicePolicyManager, with one call
 * per permission. Each outcome is reported as a PackageManager grant code at the same index as its
 * input.
 */
package app.permissions;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

public abstract class PermissionGranter {

    /**
     * Exceptions thrown by the system service are not caught here and reach the caller.
     */
    public static int[] grantPermissions(Context context, String[] permissions) {
        final int[] results = new int[permissions.length];
        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin component is only passed when this app is the device owner
        ComponentName admin = policyManager.isDeviceOwnerApp(context.getPackageName()) ?
                new ComponentName(context, DeviceAdminReceiver.class) : null;
        for (int i = 0; i < permissions.length; i++) {
            boolean success = policyManager.setPermissionGrantState(
                    admin,
                    context.getPackageName(),
                    permissions[i],
                    DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED
            );
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, and callers test for 0. An
            // empty input array yields an empty result.
            results[i] = success
                    ? PackageManager.PERMISSION_GRANTED
                    : PackageManager.PERMISSION_DENIED;
        }

        return results;
    }

}
