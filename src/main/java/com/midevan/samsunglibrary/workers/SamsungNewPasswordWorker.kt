/*
 * Applies Knox encryption requirements for the storage targets flagged in the SAMSUNG_PREFERENCES
 * file, using the device admin component passed in through the worker's input data. enqueue stores
 * the admin's package and class names and schedules the work with no delay. execute rebuilds the
 * component from those names. If the password satisfies policy, it sets encryption for each
 * flagged target, clears the preferences and returns false. Otherwise it opens the
 * set-new-password screen, requests a retry in one minute and returns true.
 */
package com.midevan.samsunglibrary.workers

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.work.WorkerParameters
import app.core.AppLogger
import com.midevan.common.data.workers.WorkerBase
import com.samsung.android.knox.EnterpriseDeviceManager

class SamsungNewPasswordWorker(
        context: Context,
        workerParams: WorkerParameters
) : WorkerBase(context, workerParams) {

    companion object {
        private val WORKER_NAME = SamsungNewPasswordWorker::class.java.simpleName

        fun enqueue(context: Context, deviceAdmin: ComponentName) {
            WorkerBase.run {
                val request = workRequestBuilder(WORKER_NAME)
                request.putString("deviceAdminPackageName", deviceAdmin.packageName)
                request.putString("deviceAdminClassName", deviceAdmin.className)
                setDelay(request, 0L)
                work(context, SamsungNewPasswordWorker::class.java, request.build())
            }
        }
    }

    override fun execute(): Boolean {
        // enqueue always writes both keys; the !! throws if the worker runs with other input data.
        val deviceAdminPackageName = inputData.getString("deviceAdminPackageName")!!
        val deviceAdminClassName = inputData.getString("deviceAdminClassName")!!
        val deviceAdminComponent = ComponentName(deviceAdminPackageName, deviceAdminClassName)

        val ctx = applicationContext
        val devicePolicyManager = ctx.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // The password is checked on every run, so a retry succeeds only after the user sets a
        // password that meets policy.
        return if (devicePolicyManager.isActivePasswordSufficient) {
            AppLogger.logDebug(ctx, "$WORKER_NAME - Password strong enough to encrypt memory")
            val edm = EnterpriseDeviceManager.getInstance(ctx)
            val devSecPolicy = edm.deviceSecurityPolicy
            try {
                val prefers = ctx.getSharedPreferences("SAMSUNG_PREFERENCES", Context.MODE_PRIVATE)
                // The "external" and "internal" preferences name the pending storage targets;
                // both may be set, and they are cleared once the requests are made.
                if (prefers.getBoolean("external", false)) {
                    AppLogger.logDebug(ctx, "$WORKER_NAME - Encrypt external memory")
                    devSecPolicy.setRequireStorageCardEncryption(deviceAdminComponent, true)
                    devSecPolicy.setExternalStorageEncryption(true)
                }
                if (prefers.getBoolean("internal", false)) {
                    AppLogger.logDebug(ctx, "$WORKER_NAME - Encrypt internal memory")
                    devSecPolicy.setRequireDeviceEncryption(deviceAdminComponent, true)
                    devSecPolicy.setInternalStorageEncryption(true)
                }
                // commit writes synchronously and clear wipes every key in the file, not just the
                // two flags. It is skipped if a policy call throws, so the flags stay for a later
                // run.
                prefers.edit().clear().commit()
            } catch (e: Exception) {
                AppLogger.logException(ctx, e)
            }
            // false is returned on this branch whether or not the policy calls threw.
            false
        } else {
            val encryptionIntent = Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)
            encryptionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(encryptionIntent)
            super.retryIn(60 * 1000) // Try in 1 min to check whether the password is set
            true
        }
    }
}
