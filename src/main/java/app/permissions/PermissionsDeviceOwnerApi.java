/*
 * Contract for checking, requesting and silently granting the runtime permissions this client
 * needs.
 */
package app.permissions;

import com.midevan.clientmdm.domain.enums.Permission;

import java.util.List;

public interface PermissionsDeviceOwnerApi {

    boolean isAllGranted();

    void requestMissingPermissions();

    List grantMissingSilently();

    boolean isAvailable();

    boolean isGranted(Permission permission);

}
