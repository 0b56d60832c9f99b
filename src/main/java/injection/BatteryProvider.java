package injection;

import app.devicepolicy.DeviceInfoSource;

/**
 * Gives non-injected callers access to the battery state.
 */
public interface BatteryProvider {
    /**
     * The battery state is read through the returned DeviceInfoSource.
     */
    DeviceInfoSource getBatteryState();
}
