package logging

import android.content.Context
import android.util.Log

/** Writes a string resource, formatted with its arguments, into the day's log file as an INFO entry. */
class InfoLogger(private val context: Context) {
    fun log(resId: Int, vararg args: Any?) = context.logMessage(Log.INFO, resId, args)

    /**
     * Lets the logger be called like a function; it writes the same INFO entry.
     */
    operator fun invoke(resId: Int, vararg args: Any?) = log(resId, *args)

    fun info(resId: Int, vararg args: Any?) = log(resId, *args)
}
