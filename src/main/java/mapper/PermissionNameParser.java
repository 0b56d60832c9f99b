/*
 * Parses a full Android permission string back into its Permission constant, the inverse of
 * PermissionNameMapper.
 */
package mapper;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.domain.enums.Permission;

public final class PermissionNameParser {
    public final static PermissionNameParser INSTANCE = new PermissionNameParser();

    private PermissionNameParser() {
    }

    public Permission toPermission(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        // Matching is exact and case-sensitive on the full name, so a short form such as "CAMERA"
        // does not match.
        switch (input) {
            // Unlike the mapper, parsing ignores the API level, so these names parse on any
            // device.
            case "android.permission.POST_NOTIFICATIONS":
                return Permission.POST_NOTIFICATIONS;
            case "android.permission.ACCESS_FINE_LOCATION":
                return Permission.ACCESS_FINE_LOCATION;
            case "android.permission.READ_PHONE_NUMBERS":
                return Permission.READ_PHONE_NUMBERS;
            case "android.permission.READ_EXTERNAL_STORAGE":
                return Permission.READ_EXTERNAL_STORAGE;
            case "android.permission.ACCESS_COARSE_LOCATION":
                return Permission.ACCESS_COARSE_LOCATION;
            case "android.permission.READ_PHONE_STATE":
                return Permission.READ_PHONE_STATE;
            case "android.permission.WRITE_CONTACTS":
                return Permission.WRITE_CONTACTS;
            case "android.permission.CAMERA":
                return Permission.CAMERA;
            case "android.permission.SCHEDULE_EXACT_ALARM":
                return Permission.SCHEDULE_EXACT_ALARM;
            case "android.permission.GET_ACCOUNTS":
                return Permission.GET_ACCOUNTS;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return Permission.WRITE_EXTERNAL_STORAGE;
            case "android.permission.QUERY_ALL_PACKAGES":
                return Permission.QUERY_ALL_PACKAGES;
            case "android.permission.READ_CONTACTS":
                return Permission.READ_CONTACTS;
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                return Permission.ACCESS_BACKGROUND_LOCATION;
        }

        // Any unlisted string ends here, and the exception message is the input itself.
        throw new IllegalArgumentException(input);
    }
}
