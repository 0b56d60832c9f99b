/*
 * Reports the package and class name of the foreground app as a pair. Both strings are empty when
 * nothing is known.
 */
package app.foreground

import android.app.ActivityManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build

class ForegroundAppDetector(private val context: Context) : ForegroundSource {
    /**
     * Kept between calls and empty at first, so a call whose window holds no foreground event
     * returns the previous answer, or empty strings.
     */
    private var lastPackage: String = ""
    private var lastClass: String = ""

    override fun getForegroundApp(): Pair<String, String> {
        var currentPackage = ""
        var currentClass = ""

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            // Only the last two seconds of usage events are read, and the latest
            // MOVE_TO_FOREGROUND among them wins.
            val events = usageStatsManager.queryEvents(System.currentTimeMillis() - 1000 * 2, System.currentTimeMillis())
            
            // A null result skips the remembered values and returns an empty pair.
            if (events != null) {
                var lastEvent: UsageEvents.Event? = null
                while (events.hasNextEvent()) {
                    val event = UsageEvents.Event()
                    events.getNextEvent(event)
                    if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        lastEvent = event
                    }
                }
                // Without a new foreground event the last known app is reported again
                if (lastEvent != null) {
                    lastPackage = lastEvent.packageName
                    lastClass = lastEvent.className
                }
                currentPackage = lastPackage
                currentClass = lastClass
            }
        } else {
            // On releases before LOLLIPOP_MR1 the top activity of the most recent task is used. It
            // yields empty strings when there is no task or no top activity.
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks = am.getRunningTasks(1)
            if (tasks.size > 0) {
                val topActivity = tasks[0].topActivity
                currentPackage = topActivity?.packageName ?: ""
                currentClass = topActivity?.className ?: ""
            }
        }
        
        return Pair(currentPackage, currentClass)
    }
}
