/*
 * Publishes package installs and removals, as reported by system broadcasts, as
 * ApplicationOperationModel values on eventChannel.
 */
package com.midevan.common.data.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.kiosk.model.ApplicationOperationModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking

/**
 * Turns the system's package added and removed broadcasts into install and remove operations
 * without an error; a removal that is part of an update is not one.
 */
class InstalledApplicationsStatusReceiver : BroadcastReceiver() {
    /**
     * No replay and no buffer, so emit waits for the current collectors. With none subscribed, the
     * event is dropped.
     */
    private val events = MutableSharedFlow<ApplicationOperationModel>()

    val eventChannel: Flow<ApplicationOperationModel>
        get() = events

    override fun onReceive(context: Context, intent: Intent) {
        // The package name is the part after package: in the data URI. A broadcast without data is
        // ignored.
        val packageName = intent.data?.schemeSpecificPart ?: return
        val type = when (intent.action) {
            Intent.ACTION_PACKAGE_ADDED -> ApplicationOperationModel.OperationType.Install
            Intent.ACTION_PACKAGE_REMOVED ->
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
                else ApplicationOperationModel.OperationType.Remove
            else -> return
        }
        // runBlocking holds the broadcast thread until every collector has received the event.
        runBlocking { events.emit(ApplicationOperationModel(packageName, type, null)) }
    }

    companion object {
        val intentFilter: IntentFilter
            get() = IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_ADDED)
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                // Package broadcasts carry a package: data URI, so without this scheme the filter
                // would match none of them.
                addDataScheme("package")
            }
    }
}
