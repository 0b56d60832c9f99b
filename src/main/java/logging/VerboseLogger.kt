package logging

import android.content.Context
import android.util.Log

/**
 * Writes trace lines (lifecycle steps, state changes) into the day's log file as VERBOSE entries,
 * whichever of its names the caller uses.
 */
class VerboseLogger(private val context: Context) {
    fun log(message: String) = context.logText(Log.VERBOSE, message)

    operator fun invoke(message: String) = log(message)

    fun write(message: String) = log(message)

    fun verbose(message: String) = log(message)

    /**
     * Despite their names, debug and info write VERBOSE entries, not DEBUG or INFO.
     */
    fun debug(message: String) = log(message)

    fun info(message: String) = log(message)
}
