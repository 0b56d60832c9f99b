package com.midevan.clientmdm.old.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.activesync.RequestResult
import app.helper.EnrolmentManager
import app.mdm.registration.RegistrationInfo
import app.mdm.registration.RegistrationStatus
import app.prefs.AppDataStore
import com.midevan.clientmdm.domain.models.RegistrationErrorModel
import device.DeviceImeiProvider

/**
 * Shown while the device registers with its management server. Opened with the registration data
 * just stored, it sends the enrolment request of its type (IMEI or user) and hands the server's
 * configuration link on; opened to start the registration, it only shows while the registration
 * that the user actions launched in the background ends.
 */
class RegistrationInProgressActivity : RegistrationInProgressActivityBase(), EnrolmentManager.EnrolmentListener {
    lateinit var deviceImei: DeviceImeiProvider
    lateinit var registrationErrorUseCase: RegistrationInfo
    lateinit var synchronizeRegistrationData: RegistrationStatus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            return
        }
        if (intent.getBooleanExtra(EXTRA_SEND_ENROLMENT, false)) {
            sendEnrolment()
            if (intent.getBooleanExtra(EXTRA_SILENT, false)) {
                moveTaskToBack(true)
            }
        }
    }

    /** Enrolment types as stored: 1 is by IMEI, 0 and 2 by user and activation code. */
    private fun sendEnrolment() {
        val store = AppDataStore
        val imei = deviceImei.deviceImeiFlow.value ?: ""
        if (store.enrolmentType == 1) {
            EnrolmentManager.instance.requestImeiEnrolment(this, this, store.mobileSite, imei, store.enrolmentSecurityCode)
        } else {
            EnrolmentManager.instance.requestActivationEnrolment(
                this, this, store.mobileSite, store.enrolmentActivationCode, store.enrolmentUserName, imei
            )
        }
    }

    override fun onImeiResponse(result: RequestResult) = onEnrolmentResponse(result, false)

    override fun onActivationResponse(result: RequestResult) = onEnrolmentResponse(result, true)

    /**
     * The server answers an accepted enrolment with its configuration link; anything else is
     * reported to the registration screen, whose data is reloaded from the store.
     */
    private fun onEnrolmentResponse(result: RequestResult, portalMode: Boolean) {
        val manager = EnrolmentManager.instance
        if (manager.isConfigUriResponse(this, result)) {
            manager.sendConfigurationUri(this, result.rawResult)
        } else {
            registrationErrorUseCase.reportError(RegistrationErrorModel(manager.getErrorMessage(this, result, portalMode), true))
            synchronizeRegistrationData.reset()
        }
        finish()
    }

    companion object {
        private const val EXTRA_START_REGISTRATION = "START_REGISTRATION"
        private const val EXTRA_SEND_ENROLMENT = "SEND_ENROLMENT"
        private const val EXTRA_SILENT = "SILENT"

        fun launch(context: Context, startRegistration: Boolean) {
            context.startActivity(
                Intent(context, RegistrationInProgressActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_START_REGISTRATION, startRegistration)
            )
        }

        fun show(context: Context) = launch(context, false)

        /** Opens the screen to send the enrolment request of the stored registration data. */
        fun start(context: Context, isSilent: Boolean) {
            context.startActivity(
                Intent(context, RegistrationInProgressActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_SEND_ENROLMENT, true)
                    .putExtra(EXTRA_SILENT, isSilent)
            )
        }
    }
}
