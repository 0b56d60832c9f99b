package notification

import android.app.Notification
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.core.Message
import app.devicepolicy.NotificationSender

/** Shows a string resource, formatted with its arguments, as a short toast on the main thread. */
class ToastNotifier(private val context: Context) {
    /**
     * Each call formats the text on the caller's thread and then queues the toast.
     */
    fun show(resId: Int, vararg args: Any?) {
        val text = context.getString(resId, *args)
        // Posting to the main looper lets show be called from any thread, since a Toast must be
        // made on a thread with a looper.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }
}

/** Builds the ongoing notification that a foreground service shows while it runs. */
class ForegroundNotification(private val notificationSender: NotificationSender) {
    fun create(title: Message, text: Message): Notification = notificationSender.buildPersistentNotification(title, text)
}

/** Posts, or replaces under the same id, an ongoing notification. */
class PersistentNotification(private val notificationSender: NotificationSender) {
    /**
     * Showing again with the same id replaces the earlier notification instead of adding a second
     * one.
     */
    fun show(id: Int, title: Message, text: Message) = notificationSender.showPersistentNotification(id, title, text)
}
