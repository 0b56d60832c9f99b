/*
 * Posts user-facing notifications on two channels: a high-importance channel with vibration for
 * one-off alerts, and a silent low-importance channel for ongoing notifications. On Android O and
 * later the constructor registers both channels first, so the channel ids used by the builders
 * already exist when anything is posted. showNotification and showPersistentNotification each
 * resolve the Message title and text against the context, build the notification and hand it to
 * the system NotificationManager. Exceptions thrown while building or posting are caught and
 * reported through the error logger with the resolved title and text. notifyInstallRequired feeds
 * showNotification, and buildPersistentNotification also returns an ongoing Notification without
 * posting it.
 */
package app.devicepolicy

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import app.core.Message
import logging.ErrorLogger2
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.NotificationOptionsModel

class AppNotifier(private val context: Context, private val logErrorWithException: ErrorLogger2) :
    NotificationSender {
    /**
     * The system keys channels by these id strings, so changing one creates a new channel and
     * leaves the old one in place with whatever settings the user gave it.
     */
    companion object {
        private const val MDM_NOTIFICATION_CHANNEL_ID = "pm_mdm_notification_channel_id"
        private const val PERSISTENT_NOTIFICATION_CHANNEL_ID =
            "pm_persistent_notification_channel_id"
    }

    /**
     * Channels exist only from Android O; on older versions NotificationCompat ignores the channel
     * id, and the priority set in the builder applies instead.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannels() {
        val notificationChannel: NotificationChannel
        val persistentNotificationChannel: NotificationChannel
        run {
            notificationChannel = NotificationChannel(
                MDM_NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.importance = NotificationManager.IMPORTANCE_HIGH
            notificationChannel.enableLights(false)
            notificationChannel.enableVibration(true)
        }
        run {
            persistentNotificationChannel = NotificationChannel(
                PERSISTENT_NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.persistent_notification_channel_name),
                NotificationManager.IMPORTANCE_LOW)
            persistentNotificationChannel.importance = NotificationManager.IMPORTANCE_LOW
            persistentNotificationChannel.enableLights(false)
            persistentNotificationChannel.enableVibration(false)
        }
        // Registering an id that already exists does not reset the user's choices for that
        // channel, so this runs on every construction.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
        notificationManager.createNotificationChannel(persistentNotificationChannel)
    }

    override fun showNotification(
        notificationId: Int,
        title: Message,
        message: Message,
        options: NotificationOptionsModel?,
    ) {
        try {
            // The high priority matters on devices below O, where channel importance does not
            // exist, and auto-cancel removes the notification when the user taps it.
            val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, MDM_NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title.resolve(context))
                .setContentText(message.resolve(context))
                .setSmallIcon(options?.iconId ?: R.drawable.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
            options?.contentIntent?.let { builder.setContentIntent(it) }
            options?.deleteIntent?.let { builder.setDeleteIntent(it) }
            // The expanded style shows the longer text when the notification is pulled open, while
            // the collapsed view keeps the short message.
            options?.bigText?.let {
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(it.resolve(context)))
            }

            val notification = builder.build()
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Posting again with the same id replaces the notification already shown under that id
            // instead of adding a second one.
            notificationManager.notify(notificationId, notification)
        } catch (e: Exception) {
            logErrorWithException.logError(R.string.message_error_showing_notification, e, title.resolve(context), message.resolve(context))
        }
    }

    /**
     * Asks the user to install an application the device needs; one notification per package.
     */
    fun notifyInstallRequired(applicationName: String, packageName: String, options: NotificationOptionsModel?) {
        // Using the package name's hash code as the id means a repeated request for the same
        // package updates its one notification; two packages with equal hash codes would share
        // one.
        showNotification(
            packageName.hashCode(),
            Message.FormattedString(R.string.notif_title_install_required, applicationName),
            Message.FormattedString(R.string.notif_text_install_required, applicationName),
            options,
        )
    }

    /**
     * Ongoing means the user cannot swipe it away; the notification is returned without being
     * posted.
     */
    override fun buildPersistentNotification(title: Message, message: Message): Notification {
        return NotificationCompat.Builder(context, PERSISTENT_NOTIFICATION_CHANNEL_ID)
            .setContentTitle(title.resolve(context))
            .setContentText(message.resolve(context))
            .setSmallIcon(R.drawable.ic_notification)
            .setOngoing(true)
            .build()
    }

    /**
     * A later call with the same id updates the text of the shown notification in place.
     */
    override fun showPersistentNotification(notificationId: Int, title: Message, message: Message) {
        try {
            val notification = buildPersistentNotification(title, message)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(notificationId, notification)
        } catch (e: Exception) {
            logErrorWithException.logError(R.string.message_error_showing_persistent_notification, e, title.resolve(context), message.resolve(context))
        }
    }
}
