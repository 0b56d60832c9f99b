/*
 * Delivers location broadcasts to the GetDeviceLocationCommand that LocationHelper rebuilds from
 * each intent. An update broadcast carrying a LocationResult with a last location passes that
 * location to the command's onLocationUpdate; a timeout broadcast calls onLocationTimeout. Intents
 * with no action return before logging, and any other action is logged and ignored.
 */
package com.midevan.clientmdm.old.receivers;

import app.core.AppLogger;
import app.helper.LocationHelper;
import commands.GetDeviceLocationCommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.location.LocationResult;

public final class LocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Throws NullPointerException if the platform passes a null context.
        Intrinsics.checkNotNullParameter(context, "context");
        if((intent == null) || intent.getAction() == null) {
            return;
        }
        AppLogger.logDebug(context, "LocationReceiver received a " + intent.getAction());
        final String action = intent.getAction();
        if(action != null) {
            // The switch tests the action's hash first, and each case confirms the exact string
            // with equals, so a different action with the same hash reaches break and is ignored.
            switch(action.hashCode()) {
                case 1618410106: {
                    if(action.equals("com.midevan.clientmdm.LOCATION_UPDATE_ACTION")) {
                        // Intents without a LocationResult, or whose last location is null, fall
                        // through and are ignored with no callback.
                        if(LocationResult.hasResult(intent)) {
                            final LocationResult locationResult = LocationResult.extractResult(intent);
                            Intrinsics.checkNotNull(locationResult);
                            if(locationResult.getLastLocation() != null) {
                                // The command is rebuilt from the intent only after a usable
                                // location is known, so incomplete updates never reach
                                // readRequest.
                                final GetDeviceLocationCommand request = LocationHelper.INSTANCE.readRequest(intent);
                                final Location location = locationResult.getLastLocation();
                                Intrinsics.checkNotNull(location);
                                request.onLocationUpdate(context, location);
                                return;
                            }
                        }
                    }
                    break;
                }
                case 379084966: {
                    if(action.equals("com.midevan.clientmdm.LOCATION_TIMEOUT_ACTION")) {
                        // Unlike the update path, nothing in the intent is checked before
                        // readRequest and onLocationTimeout run.
                        LocationHelper.INSTANCE.readRequest(intent).onLocationTimeout(context);
                        return;
                    }
                    break;
                }
            }
        }
    }
}
