/*
 * Checks in the background whether the application catalog has changed and, when it has, tells the
 * rest of the app and shows a notification that opens the main activity. The companion object
 * enqueues the worker with a daily interval only when the store's running flag is clear, then sets
 * that flag. Cancelling clears the flag and cancels the work by name. doWork clears the flag and
 * returns false when the catalog is not activated. Otherwise it starts collecting the status on a
 * Default-dispatcher coroutine, reschedules itself one day later and returns true.
 */
package com.midevan.clientmdm.data.workers

import injection.AppComponent
import injection.CatalogComponent
import injection.MessageComponent
import app.locator.ServiceLocator
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.WorkerParameters
import app.core.Message
import app.prefs.AppDataStore
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.NotificationOptionsModel
import com.midevan.clientmdm.presenter.activities.MainActivity
import com.midevan.common.data.workers.WorkerBase
import catalog.CatalogService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CatalogRefreshWorker(context: Context, workerParams: WorkerParameters) :
    WorkerBase(context, workerParams) {
    private val catalog : CatalogService

    init {
        val appContext: Context = context.applicationContext
        // The catalog service is looked up once per worker instance, through the application
        // context.
        catalog = ServiceLocator[appContext, CatalogComponent::class.java]
                .catalogService
    }

    override fun doWork(): Boolean {
        var isCatalogChanged = false
        val context: Context = getApplicationContext()
        val appDataStore : AppDataStore = AppDataStore

        // Clearing the flag here lets a later schedule call enqueue the worker again.
        if (!appDataStore.isAppCatalogActivated) {
            appDataStore.setCatalogRefreshWorkerRunning(false)
            return false
        }

        // Collects the catalog status in the background; a missing value counts as unchanged
        CoroutineScope(Dispatchers.Default).launch {
            // Each emitted status overwrites the flag, so only the last value seen before the flow
            // completes is published below.
            catalog.observeStatus().collect {
                isCatalogChanged = it.data as Boolean? ?: false
            }

            // The result is published whether it is true or false, under the status-changed string
            // resource.
            ServiceLocator[context, MessageComponent::class.java]
                .messageBus.publish(R.string.catalog_status_changed, isCatalogChanged)

            if (isCatalogChanged) {
                val intent = Intent(context, MainActivity::class.java)
                intent.action = Intent.ACTION_VIEW
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // FLAG_IMMUTABLE is added only on API 23 and above, where it exists.
                val flags = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    else ->
                        PendingIntent.FLAG_UPDATE_CURRENT
                }

                // With request code 0 and FLAG_UPDATE_CURRENT, a matching existing pending intent
                // is reused and its extras are updated.
                val contentIntent = PendingIntent.getActivity(context, 0, intent, flags)
                ServiceLocator[context, AppComponent::class.java]
                    .notificationSender.showNotification(
                        42,
                        Message.FormattedString(R.string.app_name),
                        Message.FormattedString(R.string.catalog_status_notification_message),
                        NotificationOptionsModel(
                            contentIntent = contentIntent
                        )
                    )
            }
        }

        // This runs straight after the launch and does not wait for the coroutine above.
        rescheduleAfter(AlarmManager.INTERVAL_DAY)
        return true
    }

    companion object {
        /**
         * The simple class name identifies this work for both enqueue and cancel.
         */
        private val workerName: String =
            CatalogRefreshWorker::class.java.simpleName

        fun schedule(context: Context) {
            val appDataStore : AppDataStore = AppDataStore
            if (!appDataStore.isCatalogRefreshWorkerRunningFlag()) {
                val request = WorkerBase
                    .createRequest(workerName)
                WorkerBase.setInterval(request, AlarmManager.INTERVAL_DAY)
                WorkerBase.enqueue(context, CatalogRefreshWorker::class.java, request.build())
                appDataStore.setCatalogRefreshWorkerRunning(true)
            }
        }

        fun cancel(context: Context) {
            val appDataStore : AppDataStore = AppDataStore
            appDataStore.setCatalogRefreshWorkerRunning(false)
            WorkerBase.cancel(context, workerName)
        }
    }
}
