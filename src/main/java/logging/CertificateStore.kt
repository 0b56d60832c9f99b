package logging

import android.content.Context
import android.util.Log

/**
 * The warning logger (injected as `logWarning`): writes a string resource, formatted with its
 * arguments, into the day's log file as a WARN entry.
 */
class CertificateStore(private val context: Context) {
    /**
     * Every entry written through this class is at WARN level.
     */
    fun log(resId: Int, vararg args: Any?) = context.logMessage(Log.WARN, resId, args)

    /**
     * Same as log; the name alone differs.
     */
    fun warn(resId: Int, vararg args: Any?) = log(resId, *args)
}
