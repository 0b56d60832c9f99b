package com.midevan.clientmdm.old.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.activesync.RequestResult
import app.binding.ProgressPanelBinding
import app.dataplan.type.TaskStatus
import app.helper.EnrolmentManager
import app.mdm.registration.RegistrationInfo
import app.mdm.registration.RegistrationStatus
import app.prefs.AppDataStore
import app.registration.RegistrationStatusUseCase
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.RegistrationErrorModel
import device.DeviceImeiProvider
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Shown while the device registers with its management server. Opened with the registration data
 * just stored, it sends the enrolment request of its type (IMEI or user) and hands the server's
 * configuration link on; opened to start the registration, it only shows while the registration
 * that the user actions launched in the background ends. Either way it shows the registration's
 * state, as the main screen follows it, until the screen is closed.
 */
class RegistrationInProgressActivity : RegistrationInProgressActivityBase(), EnrolmentManager.EnrolmentListener {
    lateinit var deviceImei: DeviceImeiProvider
    lateinit var registrationErrorUseCase: RegistrationInfo
    lateinit var synchronizeRegistrationData: RegistrationStatus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ProgressPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The status is collected only while the screen is started and is resumed on each start.
        // collectLatest drops a state still being shown when a newer one arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                RegistrationStatusUseCase().execute().collectLatest { state -> showStatus(binding, state.registrationStatus) }
            }
        }
        // A recreated screen has already sent its request. Returning here keeps recreation from
        // sending the request twice.
        if (savedInstanceState != null) {
            return
        }
        if (intent.getBooleanExtra(EXTRA_SEND_ENROLMENT, false)) {
            sendEnrolment()
            // A silent start still sends the request but moves the task behind other apps, so the
            // screen is not left in front.
            if (intent.getBooleanExtra(EXTRA_SILENT, false)) {
                moveTaskToBack(true)
            }
        }
    }

    /** Running until the registration ends, then its outcome. */
    private fun showStatus(binding: ProgressPanelBinding, status: TaskStatus) {
        // The progress bar shows for every status except the two final ones.
        binding.progressBar.isVisible = status != TaskStatus.Success && status != TaskStatus.Failed
        binding.label.setText(
            when (status) {
                TaskStatus.Success -> R.string.registration_completed_message
                TaskStatus.Failed -> R.string.status_failed
                else -> R.string.registration_running
            }
        )
    }

    /** Enrolment types as stored: 1 is by IMEI, 0 and 2 by user and activation code. */
    private fun sendEnrolment() {
        val store = AppDataStore
        // When no IMEI is known yet, an empty string is sent.
        val imei = deviceImei.deviceImeiFlow.value ?: ""
        // Any stored value other than 1, including unknown ones, takes the activation path.
        if (store.enrolmentType == 1) {
            EnrolmentManager.instance.requestImeiEnrolment(this, this, store.mobileSite, imei, store.enrolmentSecurityCode)
        } else {
            EnrolmentManager.instance.requestActivationEnrolment(
                this, this, store.mobileSite, store.enrolmentActivationCode, store.enrolmentUserName, imei
            )
        }
    }

    /**
     * portalMode is false for IMEI answers and true for activation answers. It is used only to
     * pick the error text.
     */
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
        // The screen closes on either outcome. An error is shown on the registration screen
        // instead.
        finish()
    }

    companion object {
        private const val EXTRA_START_REGISTRATION = "START_REGISTRATION"
        private const val EXTRA_SEND_ENROLMENT = "SEND_ENROLMENT"
        private const val EXTRA_SILENT = "SILENT"

        fun launch(context: Context, startRegistration: Boolean) {
            // FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an activity.
            context.startActivity(
                Intent(context, RegistrationInProgressActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_START_REGISTRATION, startRegistration)
            )
        }

        /**
         * This only shows the registration state and sends nothing.
         */
        fun show(context: Context) = launch(context, false)

        /** Opens the screen to send the enrolment request of the stored registration data. */
        fun start(context: Context, isSilent: Boolean) {
            // FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an activity.
            context.startActivity(
                Intent(context, RegistrationInProgressActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_SEND_ENROLMENT, true)
                    .putExtra(EXTRA_SILENT, isSilent)
            )
        }
    }
}
