package app.helper

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.prefs.AppDataStore
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.midevan.clientmdm.old.receivers.LocationReceiver
import commands.GetDeviceLocationCommand

/**
 * Runs the location request of a GetDeviceLocation command: one fix, delivered to
 * LocationReceiver, and a timeout broadcast after [TIMEOUT_MILLIS]. The pending request is kept in
 * AppDataStore, so the receiver can answer it even after the process was restarted.
 */
object LocationHelper {
    const val LOCATION_UPDATE_ACTION = "com.midevan.clientmdm.LOCATION_UPDATE_ACTION"
    const val LOCATION_TIMEOUT_ACTION = "com.midevan.clientmdm.LOCATION_TIMEOUT_ACTION"
    /**
     * The request's duration and the timeout alarm both use it, so the alarm fires no earlier than
     * the request would end.
     */
    private const val TIMEOUT_MILLIS = 60_000L

    private fun broadcast(context: Context, action: String): PendingIntent {
        val intent = Intent(context, LocationReceiver::class.java).setAction(action)
        // The location service adds its result to the update intent, so that one must stay mutable.
        val mutability = if (action == LOCATION_UPDATE_ACTION) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_IMMUTABLE
        // Request code 0 and no extras: each action maps to one PendingIntent, so stopLocation can
        // rebuild the same one to cancel it.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or mutability)
    }

    @SuppressLint("MissingPermission")
    fun requestLocation(context: Context, request: GetDeviceLocationCommand) {
        // Stored before the request starts, so a fix or timeout that arrives in a restarted
        // process still finds the request.
        AppDataStore.setCurrentGetDeviceLocationId(request.id)
        AppDataStore.setCurrentGetDeviceLocationCreationDate(request.timestamp)
        // Asks for a fix every 5 s, but setMaxUpdates(1) stops after the first one.
        val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5_000L)
            .setMaxUpdates(1)
            .setDurationMillis(TIMEOUT_MILLIS)
            .build()
        LocationServices.getFusedLocationProviderClient(context)
            .requestLocationUpdates(locationRequest, broadcast(context, LOCATION_UPDATE_ACTION))
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Wakes the device and ignores wall-clock changes; set lets the system deliver the alarm
        // late.
        alarmManager.set(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + TIMEOUT_MILLIS,
            broadcast(context, LOCATION_TIMEOUT_ACTION)
        )
    }

    fun stopLocation(context: Context) {
        LocationServices.getFusedLocationProviderClient(context)
            .removeLocationUpdates(broadcast(context, LOCATION_UPDATE_ACTION))
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(broadcast(context, LOCATION_TIMEOUT_ACTION))
        // Clears the stored request, so a later broadcast finds none pending.
        AppDataStore.setCurrentGetDeviceLocationId("")
        AppDataStore.setCurrentGetDeviceLocationCreationDate(0L)
    }

    /**
     * The pending request that a broadcast of LocationReceiver answers.
     */
    fun readRequest(intent: Intent): GetDeviceLocationCommand =
        GetDeviceLocationCommand(AppDataStore.currentGetDeviceLocationId, null).also {
            it.timestamp = AppDataStore.currentGetDeviceLocationCreationDate
        }
}
