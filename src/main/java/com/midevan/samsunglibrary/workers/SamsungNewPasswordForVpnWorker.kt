/*
 * Background job that installs VPN profiles queued by VpnInstaller once the device password meets
 * policy. enqueue schedules it through WorkerBase with zero delay. If the password is sufficient,
 * execute installs each waiting profile, clears the stored ones, logs any exception and returns
 * false. Otherwise it opens the set-new-password screen, asks WorkerBase to retry in 10 seconds
 * and returns true.
 */
package com.midevan.samsunglibrary.workers

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import androidx.work.WorkerParameters
import app.core.AppLogger
import app.enterprise.VpnInstaller
import com.midevan.common.data.workers.WorkerBase

class SamsungNewPasswordForVpnWorker(
        context: Context,
        workerParams: WorkerParameters
) : WorkerBase(context, workerParams) {

    companion object {
        private val WORKER_NAME = SamsungNewPasswordWorker::class.java.simpleName

        fun enqueue(context: Context) {
            WorkerBase.run {
                val request = workRequestBuilder(WORKER_NAME)
                setDelay(request, 0L)
                work(context, SamsungNewPasswordForVpnWorker::class.java, request.build())
            }
        }
    }

    override fun execute(): Boolean {
        val ctx = applicationContext
        val devicePolicyManager = ctx.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        if (devicePolicyManager.isActivePasswordSufficient) {
            AppLogger.logDebug(ctx, "$WORKER_NAME - Password sufficient")
            try {
                val count = VpnInstaller.getWaitingVpnCount(ctx)
                // Profiles are indexed from 1 to count; a count of 0 gives an empty range, so
                // nothing is installed but the preferences are still cleared.
                for (i in 1..count) {
                    val vpn = VpnInstaller.loadVpn(ctx, i)
                    AppLogger.logDebug(ctx, "$WORKER_NAME - Configuring VPN ${vpn.name}")
                    VpnInstaller.installVpn(ctx, vpn)
                }
                // Runs only if every load and install succeeded; an exception skips it and leaves
                // the queue stored.
                VpnInstaller.clearVpnPreferences(ctx)
            } catch (e: Exception) {
                AppLogger.logDebug(ctx, "$WORKER_NAME - Error while configuring VPN ${e.message}")
            }
            return false
        } else {
            AppLogger.logDebug(ctx, "$WORKER_NAME - Password insufficient")
            val encryptionIntent = Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)
            // NEW_TASK is needed to start an activity from a non-activity context such as this
            // worker.
            encryptionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(encryptionIntent)
            super.retryIn(10 * 1000) // Try in 10s to check whether the password is set
            return true
        }
    }
}
