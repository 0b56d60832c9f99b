package injection;

import app.devicepolicy.AppNotifier;
import app.devicepolicy.DeviceAdminRepository;
import app.devicepolicy.NotificationSender;
import app.enterprise.LicenseKeyUpdater;

/**
 * Exposes the notification sender and the device owner check to callers outside injection.
 */
public interface AppComponent {
    DeviceAdminRepository getDeviceAdminChecker();
    NotificationSender getNotificationSender();
    DeviceAdminRepository getDeviceOwnerChecker();

    AppNotifier appNotifier();

    LicenseKeyUpdater getLicenseKeyUpdater();
}
