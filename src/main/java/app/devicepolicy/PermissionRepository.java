/*
 * Contract for listing, checking and refreshing the app's permissions, one at a time or all
 * together.
 */
package app.devicepolicy;

import com.midevan.clientmdm.domain.enums.Permission;
import java.util.List;

public interface PermissionRepository {
    List getPermissions();
    boolean hasAllPermissions();
    boolean hasPermission(Permission permission);
    boolean hasPermissionGranted();
    void refreshPermissions();
}
