package logging

import android.content.Context
import android.util.Log

/**
 * The error logger for failures with an exception (injected as `logErrorWithException`): writes a
 * string resource, formatted with its arguments, and the exception's stack trace into the day's
 * log file as one ERROR entry.
 */
class ErrorLogger2(private val context: Context) {
    /**
     * The throwable comes before the varargs, so it is never taken as a format argument.
     */
    fun log(resId: Int, throwable: Throwable, vararg args: Any?) = context.logMessage(Log.ERROR, resId, args, throwable)

    operator fun invoke(resId: Int, throwable: Throwable, vararg args: Any?) = log(resId, throwable, *args)

    /**
     * Same entry as log and invoke; the name alone differs.
     */
    fun logError(resId: Int, throwable: Throwable, vararg args: Any?) = log(resId, throwable, *args)
}
