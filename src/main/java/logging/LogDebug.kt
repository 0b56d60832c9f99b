package logging

import android.content.Context
import android.util.Log

/** Writes a string resource, formatted with its arguments, into the day's log file as a DEBUG entry. */
class LogDebug(private val context: Context) {
    /**
     * args goes on as one array; logMessage spreads it into the format.
     */
    fun log(resId: Int, vararg args: Any?) = context.logMessage(Log.DEBUG, resId, args)
}
