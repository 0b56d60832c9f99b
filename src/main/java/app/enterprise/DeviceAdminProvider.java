/*
 * Requests device-admin rights for the app and sets, through the Knox EnterpriseDeviceManager,
 * whether that admin can be removed. The singleton keeps the admin ComponentName in a static field
 * that requestAdmin fills on its first call. getAdminComponent returns that field, which is null
 * until then.
 */
package app.enterprise;

import kotlin.Unit;

import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import app.core.AppLogger;

import resources.ResourceStrings;

import com.samsung.android.knox.EnterpriseDeviceManager;

public final class DeviceAdminProvider {
    public static final DeviceAdminProvider instance = new DeviceAdminProvider();
    /**
     * Only requestAdmin assigns this field. It is shared by every caller in the process.
     */
    private static ComponentName adminComponent;

    private DeviceAdminProvider() { }

    public final ComponentName getAdminComponent() {
        return adminComponent;
    }

    public final void requestAdmin(Context context, boolean z, DeviceAdminReceiver adminReceiver) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adminReceiver, "adminReceiver");
        // Only the first call builds and launches the request. The component is stored before the
        // system dialog is shown, so a later call does nothing even if the user declined.
        if (adminComponent == null) {
            DeviceAdminProvider.adminComponent = new ComponentName(context, adminReceiver.getClass());
            Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
            intent.putExtra("android.app.extra.DEVICE_ADMIN", DeviceAdminProvider.adminComponent);
            intent.putExtra("android.app.extra.ADD_EXPLANATION", "The application needs to be admin to manage the device");
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity. Passing z as true leaves the flag off.
            if (!z) {
                // start in a new task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Returns an empty string on success and error text otherwise. Level 1 or below gives
     * knox_not_supported, a false result gives admin_removable_error, and an exception gives
     * admin_removable_exception followed by its message.
     */
    public final String setAdminRemovable(Context context, boolean removable) {
        Intrinsics.checkNotNullParameter(context, "context");
        int level = KnoxSdkHelper.INSTANCE.getApiLevel(context);
        StringBuilder sb = new StringBuilder();
        if (level > 0) {
            AppLogger.logDebug(context, "Allow/Disallow admin removable");
            EnterpriseDeviceManager eDM = EnterpriseDeviceManager.getInstance(context);
            try {
                if (level >= 2) {
                    if (!eDM.setAdminRemovable(removable)) {
                        sb.append(context.getString(ResourceStrings.admin_removable_error));
                    }
                    Unit unit = Unit.INSTANCE;
                } else {
                    sb.append(context.getString(ResourceStrings.knox_not_supported));
                }
            } catch (Exception e) {
                sb.append(context.getString(ResourceStrings.admin_removable_exception));
                sb.append(e.getMessage());
            }
        } else {
            sb.append(context.getString(ResourceStrings.knox_not_supported));
        }
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }
}
