package app.factory;

import app.device.android.DeviceApi;

/**
 * Factory for the device API.
 */
public interface DeviceApiFactory extends Factory {
    /**
     * Narrows create's return type to DeviceApi, so callers need no cast.
     */
    @Override
    DeviceApi create();
}
