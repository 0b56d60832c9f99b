/*
 * Bundles notification settings with defaults for every field (a warning icon, and null intents
 * and text), so callers set only what differs.
 */
package com.midevan.clientmdm.domain.models

import android.app.PendingIntent
import androidx.annotation.DrawableRes
import app.core.Message
import com.midevan.clientmdm.R

data class NotificationOptionsModel(
    @DrawableRes
    val iconId: Int = R.drawable.ic_notification_warning,
    val contentIntent: PendingIntent? = null,
    val deleteIntent: PendingIntent? = null,
    val bigText: Message? = null,
)
