/*
 * Central access point for location services: exposes the client API descriptor and one shared
 * geofencing, fused-location and settings implementation each, created once at class load.
 */
package app.location;

import android.content.Context;

import locationinternal.FusedLocationClientApiImpl;
import locationinternal.GeofencingClientApiImpl;
import locationinternal.LocationClientImpl;
import locationinternal.SettingsClientApiImpl;

public abstract class LocationApis {

    public static final com.google.android.gms.common.api.Api locationApi = LocationClientImpl.API;

    public static final GeofencingClientApi geofencingApi = new GeofencingClientApiImpl();

    public static final FusedLocationClientApi fusedLocationApi = new FusedLocationClientApiImpl();

    public static final SettingsClientApi settingsApi = new SettingsClientApiImpl();

    /**
     * Builds a new LocationClientImpl on each call; nothing is cached.
     */
    public static LocationClient getClient(Context context) {
        return new LocationClientImpl(context);
    }
}
