package injection;

import app.devicepolicy.DeviceAdminRepository;

/**
 * Exposes the device admin and device owner checks.
 */
public interface DeviceOwnerEntryPoint {
    DeviceAdminRepository getDeviceAdminChecker();
    DeviceAdminRepository getDeviceOwnerChecker();
}
