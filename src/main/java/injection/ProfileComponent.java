package injection;

import app.profile.DeviceImeiProvider;
import app.profile.DeviceModelProvider;
import app.profile.DeviceSerialNumberProvider;

/**
 * Exposes the device serial number, model and IMEI providers.
 */
public interface ProfileComponent {
    DeviceSerialNumberProvider getDeviceSerialNumberProvider();
    DeviceModelProvider getDeviceModelProvider();
    DeviceImeiProvider getDeviceImeiProvider();
}
