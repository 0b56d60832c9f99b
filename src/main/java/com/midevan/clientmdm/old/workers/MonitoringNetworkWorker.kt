/*
 * Periodically reads the mobile data network type of each active SIM, passes it to a network type
 * recorder, and keeps MonitoringNetworkListenerService started. A running flag persisted in
 * AppDataStore links the methods. scheduleWork enqueues only when that flag is clear, monitoring
 * is enabled and registration succeeded, and then sets the flag. cancelWork clears it. executeTask
 * works only while the flag is set, reschedules itself after each run, and clears the flag when a
 * check fails, so a later scheduleWork can start the chain again.
 */
package com.midevan.clientmdm.old.workers

import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.work.WorkerParameters
import com.midevan.clientmdm.old.services.MonitoringNetworkListenerService
import com.midevan.common.data.workers.WorkerBase
import androidx.core.content.ContextCompat
import injection.NetworkComponent
import app.devicepolicy2.DeviceOwnerChecker.isCompleteDeviceOwner
import app.locator.ServiceLocator
import app.core.AppLogger
import app.prefs.AppDataStore
import app.dataplan.type.TaskStatus

class MonitoringNetworkWorker(
    context: Context,
    workerParams: WorkerParameters
) : WorkerBase(context, workerParams) {

    companion object {
        private val workerName = MonitoringNetworkWorker::class.java.simpleName

        //region Management method
        fun scheduleWork(context: Context, delay: Int) {

            val taskRunning = AppDataStore.isMonitoringNetworkTaskRunning
            val enabled = AppDataStore.isMonitoringTaskEnabled()
            val regStatus = AppDataStore.registrationStatus

            // The running-flag test stops repeated calls from enqueueing a second chain while one
            // is already scheduled.
            if (!taskRunning && enabled && regStatus == TaskStatus.Success) {

                val builder = createBuilder(workerName)
                builder.setDelay(delay.toLong())
                enqueueWork(context, MonitoringNetworkWorker::class.java, builder.build())

                AppDataStore.setMonitoringNetworkTaskRunning(true)
            }
        }

        fun cancelWork(context: Context) {
            WorkerBase.cancelWork(context, workerName)
            // Clearing the flag also makes any run that still starts stop at its own check without
            // rescheduling.
            AppDataStore.setMonitoringNetworkTaskRunning(false)
        }
        //endregion
    }

    //region Execute Task method
    override fun executeTask(): Boolean {
        val context = applicationContext

        val taskRunning = AppDataStore.isMonitoringNetworkTaskRunning
        val enabled = AppDataStore.isMonitoringTaskEnabled()
        val regStatus = AppDataStore.registrationStatus

        if (taskRunning && enabled && regStatus == TaskStatus.Success) {

            // On Android P and above, without full device ownership nothing is recorded, but the
            // service start and rescheduling below still happen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !isCompleteDeviceOwner(context)) {

                AppLogger.logDebug(context, "$workerName - DO required on Android P and above")

            } else {

                val netTypeRecorder = ServiceLocator.get(
                    applicationContext,
                    NetworkComponent::class.java).getNetworkTypeRecorder()

                val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                if (manager != null) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        val subscriptionManager =
                            context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager

                        // The list may be null, for example when no SIM is active, and then
                        // nothing is recorded in this run.
                        val list = subscriptionManager.activeSubscriptionInfoList
                        if (list != null) {
                            for (subscriptionId in list) {
                                val slotId = subscriptionId.simSlotIndex
                                // Each SIM gets its own TelephonyManager, so dataNetworkType
                                // reflects that subscription and is recorded under its slot index.
                                val telephonyManager = manager.createForSubscriptionId(subscriptionId.subscriptionId)
                                if (telephonyManager != null) {
                                    AppLogger.logDebug(context, "$workerName - Checking network from SIM in slot $slotId")
                                    netTypeRecorder.recordNetworkType(telephonyManager.dataNetworkType, slotId)
                                }
                            }
                        }

                    } else {
                        AppLogger.logDebug(context, "$workerName - Checking network")

                        // Assume on slot 0 if no default dual sim by default

                        netTypeRecorder.recordNetworkType(manager.networkType, 0)
                    }
                }
            }

            // The service is started as a foreground service only when it reports that it is not
            // running.
            if (!MonitoringNetworkListenerService.isRunning) {

                val serviceIntent = Intent()
                serviceIntent.setClass(context, MonitoringNetworkListenerService::class.java)
                serviceIntent.action = MonitoringNetworkListenerService::class.java.name

                ContextCompat.startForegroundService(context, serviceIntent)
            }

            val newPeriodTime = AppDataStore.monitoringNetworkTaskFrequency
            // The stored frequency is multiplied by 60000, so a value of 15 gives 900000 for the
            // next run.
            scheduleNextRun(newPeriodTime * 60000L)

            return true
        }

        // Clearing the flag ends the chain and lets scheduleWork enqueue again once all its
        // conditions hold.
        AppDataStore.setMonitoringNetworkTaskRunning(false)
        return false
    }
    //endregion
}
