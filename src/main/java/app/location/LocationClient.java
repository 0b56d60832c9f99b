/*
 * Contract for a location client: start and stop updates delivered to a PendingIntent, and flush
 * pending locations, each returning a ResultTask.
 */
package app.location;

import android.app.PendingIntent;

import com.google.android.gms.location.LocationRequest;

import tasks.ResultTask;

public interface LocationClient {

    public ResultTask removeLocationUpdates(PendingIntent pendingIntent);

    public ResultTask requestLocationUpdates(LocationRequest locationRequest, PendingIntent pendingIntent);

    public ResultTask flushLocations();
}
