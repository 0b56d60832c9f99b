/*
 * Contract for device-admin checks (admin active, device owner) and lock task mode, read directly
 * or observed.
 */
package app.devicepolicy;

import kotlinx.coroutines.flow.StateFlow;

public interface DeviceAdminRepository {
    StateFlow<Boolean> getLockTaskModeFlow();
    boolean isAdminActive();
    boolean isDeviceOwner();
    boolean isInLockTaskMode();
    void setInLockTaskMode(boolean value);
}
