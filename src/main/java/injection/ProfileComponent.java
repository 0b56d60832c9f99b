package injection;

import app.activesync.DeviceInformationProvider;
import app.profile.RingController;

/**
 * Exposes the device information the check-in and GetDeviceInfo report, and the ring controller.
 */
public interface ProfileComponent {
    DeviceInformationProvider getDeviceInfoProvider();
    RingController getRingController();
}
