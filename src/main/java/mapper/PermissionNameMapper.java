/*
 * Maps each Permission constant to its Android manifest permission string, checking the running
 * API level for permissions added in later releases. PermissionNameParser reads the same fourteen
 * strings back, so any non-null result parses to the constant it came from.
 */
package mapper;

import kotlin.NoWhenBranchMatchedException;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.domain.enums.Permission;

public final class PermissionNameMapper {
    public final static PermissionNameMapper INSTANCE = new PermissionNameMapper();

    private PermissionNameMapper() {
    }

    // Returns null where the permission does not exist on the running API level
    public String toPermissionName(Permission input) {
        // Kotlin's parameter check throws on a null input before the switch runs.
        Intrinsics.checkNotNullParameter(input, "input");
        String permissionName;
        // Five constants are gated: READ_PHONE_NUMBERS needs API 26, ACCESS_BACKGROUND_LOCATION
        // 29, QUERY_ALL_PACKAGES 30, SCHEDULE_EXACT_ALARM 31 and POST_NOTIFICATIONS 33. The other
        // nine map unconditionally.
        switch(input) {
            case QUERY_ALL_PACKAGES:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    permissionName = "android.permission.QUERY_ALL_PACKAGES";
                } else {
                    permissionName = null;
                }
                break;
            case ACCESS_BACKGROUND_LOCATION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    permissionName = "android.permission.ACCESS_BACKGROUND_LOCATION";
                } else {
                    permissionName = null;
                }
                break;
            case ACCESS_FINE_LOCATION:
                permissionName = "android.permission.ACCESS_FINE_LOCATION";
                break;
            case ACCESS_COARSE_LOCATION:
                permissionName = "android.permission.ACCESS_COARSE_LOCATION";
                break;
            case READ_EXTERNAL_STORAGE:
                permissionName = "android.permission.READ_EXTERNAL_STORAGE";
                break;
            case WRITE_EXTERNAL_STORAGE:
                permissionName = "android.permission.WRITE_EXTERNAL_STORAGE";
                break;
            case POST_NOTIFICATIONS:
                // Example: on an API 31 device POST_NOTIFICATIONS gives null while
                // SCHEDULE_EXACT_ALARM gives its string, so callers must handle null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionName = "android.permission.POST_NOTIFICATIONS";
                } else {
                    permissionName = null;
                }
                break;
            case READ_CONTACTS:
                permissionName = "android.permission.READ_CONTACTS";
                break;
            case WRITE_CONTACTS:
                permissionName = "android.permission.WRITE_CONTACTS";
                break;
            case READ_PHONE_STATE:
                permissionName = "android.permission.READ_PHONE_STATE";
                break;
            case READ_PHONE_NUMBERS:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    permissionName = "android.permission.READ_PHONE_NUMBERS";
                } else {
                    permissionName = null;
                }
                break;
            case GET_ACCOUNTS:
                permissionName = "android.permission.GET_ACCOUNTS";
                break;
            case CAMERA:
                permissionName = "android.permission.CAMERA";
                break;
            case SCHEDULE_EXACT_ALARM:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissionName = "android.permission.SCHEDULE_EXACT_ALARM";
                } else {
                    permissionName = null;
                }
                break;
            default:
                // Reached only by a constant with no case above. It throws rather than returning
                // null, so null always means an API-level gate.
                throw new NoWhenBranchMatchedException();
        }

        return permissionName;
    }
}
