package app.devicepolicy;

import app.factory.PermissionFactory;
import com.midevan.clientmdm.domain.enums.Permission;
import app.permission.PermissionApi;
import java.util.List;

/**
 * Delegates every call to the permission API obtained from the factory on each call, so no API
 * instance is cached here.
 */
public final class PermissionRepositoryImpl implements PermissionRepository {

    private final PermissionFactory permissionApiFactory;

    public PermissionRepositoryImpl(PermissionFactory permissionApiFactory) {
        this.permissionApiFactory = permissionApiFactory;
    }

    @Override
    public boolean hasPermissionGranted() {
        // The factory result is cast to PermissionApi, so a factory returning another type fails
        // here with a ClassCastException.
        return ((PermissionApi) permissionApiFactory.get()).hasPermissionGranted();
    }

    @Override
    public void refreshPermissions() {
        ((PermissionApi) permissionApiFactory.get()).refreshPermissions();
    }

    @Override
    public List getPermissions() {
        return ((PermissionApi) permissionApiFactory.get()).getPermissions();
    }

    @Override
    public boolean hasAllPermissions() {
        return ((PermissionApi) permissionApiFactory.get()).hasAllPermissions();
    }

    @Override
    public boolean hasPermission(Permission permission) {
        return ((PermissionApi) permissionApiFactory.get()).hasPermission(permission);
    }
}
