package com.midevan.clientmdm.old.activities

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import com.midevan.clientmdm.old.workers.WizardWatcherWorker
import com.midevan.clientmdm.receivers.DeviceAdminReceiver
import app.helper.EnrolmentManager
import javax.inject.Inject
import logging.VerboseLogger

/**
 * This activity handles the policy compliance callbacks from the DevicePolicyManager.
 */
class PolicyComplianceActivity : PolicyComplianceActivityBase() {

    @Inject
    lateinit var logVerbose: VerboseLogger


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logVerbose.log("PolicyComplianceActivity.onCreate")

        // Enabling runs only on a fresh start, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null) {
            // This is the first time we run.
            if (queryManagedProfile(this)) {
                //  If it's a managed profile, enable it
                doEnableProfile(this)
            }
        }

        // The wizard intent is handled on every creation, recreation included.
        EnrolmentManager.instance.handleWizardIntent(this, intent)

        if (EnrolmentManager.instance.isEnrolmentDataComplete()) {
            WizardWatcherWorker.companion.enqueue(this)
        }

        // RESULT_OK is always returned, whether or not the profile or enrolment steps took effect.
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /**
         * Enables the work profile.
         *
         * @param context the context with which to enable the profile.
         */
        private fun doEnableProfile(context: Context) {
            val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

            val receiverName = ComponentName(context, DeviceAdminReceiver::class.java)
            dpm.setProfileEnabled(receiverName)
        }

        /**
         * Returns whether the app is running in a managed profile or not.
         *
         * @param context the context used to perform the check.
         * @return Returns true if the app is running in a managed profile.
         */
        private fun queryManagedProfile(context: Context): Boolean {
            val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

            // A SecurityException here is taken to mean the app is not a managed profile admin, so
            // enabling is skipped.
            return try {
                dpm.isManagedProfile(ComponentName(context, DeviceAdminReceiver::class.java))
            } catch (e: SecurityException) {
                false
            }
        }
    }
}
