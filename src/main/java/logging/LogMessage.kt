package logging

import android.content.Context
import app.core.AppLogger
import app.core.Message

/**
 * Writes [text] into the day's log file with the given priority; the stack trace of [throwable],
 * if any, follows in the same entry.
 */
internal fun Context.logText(priority: Int, text: String, throwable: Throwable? = null) =
    AppLogger.log(this, priority, if (throwable == null) text else text + "\n" + throwable.stackTraceToString())

/** Writes the string resource [resId], formatted with [args] (Messages among them resolved first). */
internal fun Context.logMessage(priority: Int, resId: Int, args: Array<out Any?>, throwable: Throwable? = null) =
    logText(priority, Message.FormattedString(resId, *args).resolve(this), throwable)
