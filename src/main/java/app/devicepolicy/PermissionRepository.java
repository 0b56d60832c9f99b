package app.devicepolicy;

import app.model.Permission;
import java.util.List;

/**
 * Contract for reading and refreshing the app's permission state.
 */
public interface PermissionRepository {
    List getPermissions();
    boolean hasAllPermissions();
    boolean hasPermission(Permission permission);
    boolean hasPermissionGranted();
    void refreshPermissions();
}
