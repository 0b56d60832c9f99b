/*
 * Pushes per-permission grant states from a PermissionPolicy onto an installed package through
 * DevicePolicyManager. It reads the package's requested permissions, compares each wanted state
 * with the current one and sets it only where they differ. Every outcome is logged, and failures
 * for permissions the policy names explicitly are gathered into a user-facing message.
 */
package app.devicepolicy2;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.config.PermissionPolicy;
import app.core.AppLogger;

import res.Strings;

public abstract class PermissionGrantHelper {
    /**
     * Applies the configured grant state to every permission requested by the given package
     * and returns a message listing the failures, or an empty string.
     */
    public static String applyPermissionGrants(Context context, String packageName, PermissionPolicy permissions, DeviceAdminReceiver receiver, boolean usePeristentConfig) {
        StringBuilder sb = new StringBuilder();
        try {
            // With usePeristentConfig true no admin component is built, and null is passed as the
            // admin to every DevicePolicyManager call.
            ComponentName componentName = !usePeristentConfig ? new ComponentName(context, receiver.getClass()) : null;
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService("device_policy");
            try {
                // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions;
                // API 33 and later take it wrapped in PackageInfoFlags.
                String[] strArr = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? context.getPackageManager().getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(4096L)) : context.getPackageManager().getPackageInfo(packageName, 4096)).requestedPermissions;
                if (strArr != null && strArr.length > 0) {
                    int length = strArr.length;
                    for (int i = 0; i < length; i++) {
                        String str = strArr[i];
                        int permissionState = permissions.getPermissionState(str);
                        // A permission already in the wanted state counts as applied without
                        // calling setPermissionGrantState.
                        boolean permissionGrantState = permissionState != devicePolicyManager.getPermissionGrantState(componentName, packageName, str) ? devicePolicyManager.setPermissionGrantState(componentName, packageName, str, permissionState) : true;
                        // Log label only: 0 prints PROMPT, 1 GRANTED, 2 DENIED, anything else
                        // Unknown.
                        String str2 = permissionState != 0 ? permissionState != 1 ? permissionState != 2 ? "Unknown" : "DENIED" : "GRANTED" : "PROMPT";
                        if (permissionGrantState) {
                            AppLogger.logDebug(context, "DOApp " + packageName + ": Applied " + str2 + " to permission " + str);
                        } else if (permissions.hasPermissionState(str)) {
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }
                            sb.append(context.getString(Strings.permissionNotApplied, str));
                            AppLogger.log(context, Log.WARN, "DOApp " + packageName + ": Failed to apply " + str2 + " to permission " + str);
                        } else {
                            AppLogger.logDebug(context, "DOApp " + packageName + ": Failed to apply " + str2 + " to permission " + str);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger.log(context, Log.WARN, "DOApp " + packageName + " is not installed");
                // Thrown before the loop starts, so this message is the whole result.
                return context.getString(Strings.packageNotInstalled);
            }
        } catch (Exception e) {
            AppLogger.logException(context, e);
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(e.getMessage());
        }
        if (sb.length() > 0) {
            // Capitalises the first character and adds a full stop, so "a, b" becomes "A, b.".
            return sb.substring(0, 1).toUpperCase() + sb.substring(1) + ".";
        }
        return "";
    }
}
