package logging

import android.content.Context
import android.util.Log

/**
 * Writes a string resource, formatted with its arguments, into the day's log file as an ERROR
 * entry, followed by the stack trace of the throwable when one is given.
 */
class ErrorLogger(private val context: Context) {
    fun log(resId: Int, vararg args: Any?) = context.logMessage(Log.ERROR, resId, args)

    /**
     * The throwable comes before the varargs, so it is never taken as a format argument.
     */
    fun log(resId: Int, throwable: Throwable, vararg args: Any?) = context.logMessage(Log.ERROR, resId, args, throwable)

    /**
     * Lets the logger be called like a function; it writes the same ERROR entry.
     */
    operator fun invoke(resId: Int, vararg args: Any?) = log(resId, *args)

    operator fun invoke(resId: Int, throwable: Throwable, vararg args: Any?) = log(resId, throwable, *args)
}
