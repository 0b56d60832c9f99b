package app.factory;

import app.telephony.TelephonyApi;

/**
 * Factory for the telephony API.
 */
public interface TelephonyApiFactory extends Factory {
    /**
     * Narrows create's return type to TelephonyApi, so callers need no cast.
     */
    @Override
    TelephonyApi create();
}
