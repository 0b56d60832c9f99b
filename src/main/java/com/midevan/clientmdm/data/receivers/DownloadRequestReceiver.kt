/*
 * Relays each DownloadManager completion broadcast as its download ID on downloadEventsFlow, for
 * receivers registered with buildIntentFilter.
 */
package com.midevan.clientmdm.data.receivers

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking

class DownloadRequestReceiver : BroadcastReceiver() {
    companion object {
        fun buildIntentFilter(): IntentFilter {
            return IntentFilter().apply {
                addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            }
        }
    }

    @Suppress("JoinDeclarationAndAssignment") private val downloadEvents: MutableSharedFlow<Long>

    init {
        // The flow has no replay or buffer: an ID emitted with no collector is dropped, and emit
        // blocks onReceive until every collector has it.
        downloadEvents = MutableSharedFlow()
    }

    val downloadEventsFlow: Flow<Long>
        get() = downloadEvents

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // -1 is the default for a missing ID extra, so such broadcasts emit nothing.
            if (id != -1L) {
                runBlocking {
                    downloadEvents.emit(id)
                }
            }
        }
    }
}
