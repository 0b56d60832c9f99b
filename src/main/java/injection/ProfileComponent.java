package injection;

import app.activesync.DeviceInformationProvider;
import app.profile.DeviceImeiProvider;
import app.profile.DeviceModelProvider;
import app.profile.DeviceSerialNumberProvider;

/**
 * Exposes the device serial number, model and IMEI providers, and the device information the
 * check-in and GetDeviceInfo report.
 */
public interface ProfileComponent {
    DeviceSerialNumberProvider getDeviceSerialNumberProvider();
    DeviceModelProvider getDeviceModelProvider();
    DeviceImeiProvider getDeviceImeiProvider();
    DeviceInformationProvider getDeviceInfoProvider();
}
