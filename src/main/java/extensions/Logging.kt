package extensions

import android.content.Context
import app.core.AppLogger

/** Writes [message] into the day's log file as a DEBUG entry. */
fun Context.logDebug(message: String) = AppLogger.logDebug(this, message)
