package injection;

import app.deviceowner.DeviceAdminChecker;
import app.deviceowner.DeviceOwnerChecker;
import app.deviceowner.DeviceOwnerProvisioner;

/**
 * Exposes device owner provisioning and the device owner and admin checks.
 */
public interface DeviceOwnerEntryPoint {
    DeviceOwnerProvisioner getDeviceOwnerProvisioner();
    DeviceAdminChecker getDeviceAdminChecker();
    DeviceOwnerChecker getDeviceOwnerChecker();
}
