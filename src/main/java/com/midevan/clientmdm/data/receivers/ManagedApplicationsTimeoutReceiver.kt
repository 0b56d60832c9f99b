/*
 * Builds timeout broadcasts for pending install and removal commands and turns them into failure
 * events when they fire. createPendingIntent makes one broadcast PendingIntent per package and
 * operation, whose action and package URI match buildIntentFilter. On a receiver registered with
 * that filter, onReceive takes the package name from the URI. It then emits an
 * ApplicationOperationModel on eventChannelFlow, with the matching timeout message as its error.
 */
package com.midevan.clientmdm.data.receivers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import com.midevan.clientmdm.R
import com.midevan.clientmdm.data.dto.entities.ApplicationCommandEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import logging.VerboseLogger
import app.kiosk.model.ApplicationOperationModel
import app.receiver.TimeoutReceiverBase

class ManagedApplicationsTimeoutReceiver : TimeoutReceiverBase() {
    companion object {
        fun createPendingIntent(context: Context, entity: ApplicationCommandEntity): PendingIntent {
            // Request codes are keyed by type and package, for example
            // "install_com.example.app".hashCode(). A new PendingIntent for the same package and
            // operation therefore replaces the earlier one under FLAG_CANCEL_CURRENT, while other
            // packages keep theirs; any type other than Installation counts as removal.
            val requestCode = when (entity.type) {
                ApplicationCommandEntity.Type.Installation -> "install_${entity.bundleId}".hashCode()
                else -> "removal_${entity.bundleId}".hashCode()
            }
            // Addressed to this application rather than to the class: the repository's registered
            // instance, which holds the collected flow, receives it through its filter.
            val intent = Intent().setPackage(context.packageName).apply {
                action = when (entity.type) {
                    ApplicationCommandEntity.Type.Installation -> "com.midevan.clientmdm.NOTIFY_INSTALL_TIMEOUT"
                    else -> "com.midevan.clientmdm.NOTIFY_REMOVE_TIMEOUT"
                }
                // The package URI is required: the filter's data scheme rejects intents without
                // one, and onReceive reads the package name back from it.
                data = Uri.parse("package:" + entity.bundleId)
            }
            return PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                else
                    PendingIntent.FLAG_CANCEL_CURRENT
            )
        }

        fun buildIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.midevan.clientmdm.NOTIFY_INSTALL_TIMEOUT")
            intentFilter.addAction("com.midevan.clientmdm.NOTIFY_REMOVE_TIMEOUT")
            intentFilter.addDataScheme("package")
            return intentFilter
        }
    }

    /**
     * This must be assigned before a broadcast with an action and package URI arrives, or the log
     * call throws.
     */
    lateinit var logVerbose: VerboseLogger

    @Suppress("JoinDeclarationAndAssignment")
    private val eventChannel: MutableSharedFlow<ApplicationOperationModel>

    init {
        // The flow has no replay or buffer, so a timeout that fires while nothing collects is
        // dropped.
        eventChannel = MutableSharedFlow()
    }

    val eventChannelFlow: Flow<ApplicationOperationModel>
        get() = eventChannel

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val action = intent.action
        val packageUri = intent.dataString
        if (action != null && packageUri != null) {
            // Turns "package:com.example.app" back into the bundleId set in createPendingIntent.
            val bundleId = packageUri.replace("package:", "")
            logVerbose.log("ManagedApplicationTimeoutReceiver.onReceive(action=$action, bundleId=$bundleId)")
            // A timeout is a failure: its event carries the timeout's message as the error.
            if (action == "com.midevan.clientmdm.NOTIFY_INSTALL_TIMEOUT") {
                runBlocking {
                    eventChannel.emit(ApplicationOperationModel(bundleId, ApplicationOperationModel.OperationType.Install, context.getString(R.string.error_json_task_timeout)))
                }
            }
            else if (action == "com.midevan.clientmdm.NOTIFY_REMOVE_TIMEOUT") {
                runBlocking {
                    eventChannel.emit(ApplicationOperationModel(bundleId, ApplicationOperationModel.OperationType.Remove, context.getString(R.string.error_json_remove_task_timeout)))
                }
            }
        }
    }
}
