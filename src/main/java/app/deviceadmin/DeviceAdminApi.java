package app.deviceadmin;

/**
 * Device admin status of the app and whether the device runs in lock task mode.
 */
public interface DeviceAdminApi {
    boolean isLockTaskActive();

    boolean isAdminActive();

    /**
     * A device owner is always an active admin as well.
     */
    boolean isDeviceOwner();

    boolean isInLockTaskMode();
}
