package logging

import android.content.Context
import android.util.Log

/** Writes plain text lines into the day's log file, at the level that the called member names. */
class Logger(private val context: Context) {
    fun debug(message: String) = context.logText(Log.DEBUG, message)

    /**
     * d, log and write are all DEBUG, like debug.
     */
    fun d(message: String) = debug(message)

    fun log(message: String) = debug(message)

    fun write(message: String) = debug(message)

    fun info(message: String) = context.logText(Log.INFO, message)

    fun warning(message: String) = context.logText(Log.WARN, message)

    fun warn(message: String) = warning(message)

    /**
     * A given throwable's stack trace follows the message in the same entry, after a newline.
     */
    fun error(message: String, throwable: Throwable? = null) = context.logText(Log.ERROR, message, throwable)

    /**
     * Never carries a throwable; use error for that.
     */
    fun e(message: String) = error(message)

    fun writeError(message: String, exception: Exception) = error(message, exception)
}
