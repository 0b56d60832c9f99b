/*
 * Routes each permission call to a PermissionsDeviceOwnerApi obtained from
 * PermissionFactory.create() on that call. The class keeps only the factory, so it holds no
 * permission state between calls.
 */
package app.devicepolicy;

import app.factory.PermissionFactory;
import com.midevan.clientmdm.domain.enums.Permission;
import app.permissions.PermissionsDeviceOwnerApi;
import java.util.List;

public final class PermissionRepositoryImpl implements PermissionRepository {

    private final PermissionFactory permissionApiFactory;

    public PermissionRepositoryImpl(PermissionFactory permissionApiFactory) {
        this.permissionApiFactory = permissionApiFactory;
    }

    @Override
    public boolean hasPermissionGranted() {
        // The factory result is cast to PermissionsDeviceOwnerApi, so a factory returning another type fails
        // here with a ClassCastException.
        return ((PermissionsDeviceOwnerApi) permissionApiFactory.create()).isAvailable();
    }

    @Override
    public void refreshPermissions() {
        ((PermissionsDeviceOwnerApi) permissionApiFactory.create()).requestMissingPermissions();
    }

    @Override
    public List getPermissions() {
        // The list is whatever grantMissingSilently returns, so reading permissions goes through
        // that API call.
        return ((PermissionsDeviceOwnerApi) permissionApiFactory.create()).grantMissingSilently();
    }

    @Override
    public boolean hasAllPermissions() {
        return ((PermissionsDeviceOwnerApi) permissionApiFactory.create()).isAllGranted();
    }

    @Override
    public boolean hasPermission(Permission permission) {
        return ((PermissionsDeviceOwnerApi) permissionApiFactory.create()).isGranted(permission);
    }
}
