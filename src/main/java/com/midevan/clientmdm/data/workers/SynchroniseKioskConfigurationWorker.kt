/*
 * Once the kiosk is ready, copies the configuration reported by SecureKioskHelper into the kiosk
 * config source, but only while that source holds nothing yet. schedule enqueues one request under
 * the class's simple name and sets no interval. doWork returns false on every path.
 */
package com.midevan.clientmdm.data.workers

import injection.ComponentProvider
import app.locator.ServiceLocator
import android.content.Context
import androidx.work.WorkerParameters
import app.helper.SecureKioskHelper
import com.midevan.common.data.workers.WorkerBase
import kotlinx.coroutines.runBlocking

class SynchroniseKioskConfigurationWorker(
    context: Context,
    workerParams: WorkerParameters
) : WorkerBase(context, workerParams) {
    override fun doWork(): Boolean {
        val context: Context = applicationContext
        if (SecureKioskHelper.isKioskReady(context)) {
            val configSource = ServiceLocator[context, ComponentProvider::class.java]
                .kioskConfigSource

            // Saves only when nothing is stored yet and the helper reports a configuration
            runBlocking {
                val configuration = configSource.loadConfiguration()
                // An existing stored configuration is never overwritten, so repeated runs leave it
                // unchanged.
                if (configuration.isEmpty()) {
                    SecureKioskHelper.getCurrentConfiguration(context)?.let {
                        if (it.isNotEmpty()) {
                            configSource.setRawConfiguration(it)
                        }
                    }
                }
            }
        }
        return false
    }

    companion object {
        private val workerName : String = SynchroniseKioskConfigurationWorker::class.java.simpleName

        fun schedule(context: Context) {
            val request = WorkerBase
                .createRequest(workerName)
            WorkerBase.enqueue(context, SynchroniseKioskConfigurationWorker::class.java, request.build())
        }
    }
}
