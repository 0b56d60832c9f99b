/*
 * Supplies the admin-rights prompt base with its hooks. onCreate shows the lock-screen layout with
 * the explanation. processUserAction is true while DeviceAdminRepository reports the admin as
 * inactive, and isUserActionSupported launches the system's add-device-admin screen for
 * DeviceAdminReceiver through resultLauncher. The cancelled callback finishes with success without
 * checking the admin state again. Rejection finishes with failure, and failure retries the action
 * through retryUserAction.
 */
package com.midevan.clientmdm.presenter.activities

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import app.binding.LockScreenBinding
import app.devicepolicy.DeviceAdminRepository
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.UserAction
import com.midevan.clientmdm.receivers.DeviceAdminReceiver
import logging.InfoLogger
import logging.VerboseLogger
import useraction.CurrentUserAction
import useraction.FinishUserAction
import useraction.RetryUserAction
import useraction.RetryUserActionAfter

/**
 * Asks the user to make the app a device administrator (ActivateAdminRights): the system's
 * add-admin screen; the action is retried until the rights are given.
 */
class AdminRightActivity : AdminRightActivityBase() {
    lateinit var finishUserAction: FinishUserAction
    lateinit var getCurrentUserAction: CurrentUserAction
    lateinit var deviceAdminCheck: DeviceAdminRepository
    lateinit var logInfoLogger: InfoLogger
    lateinit var logVerboseLogger: VerboseLogger
    lateinit var retryUserAction: RetryUserAction
    lateinit var dismissAction: RetryUserActionAfter

    override val notifier: InfoLogger get() = logInfoLogger
    override val logger: VerboseLogger get() = logVerboseLogger
    override val userActionStorage: FinishUserAction get() = finishUserAction
    override val userActionRepository: RetryUserAction get() = retryUserAction
    override val userActionFlow: CurrentUserAction get() = getCurrentUserAction
    override val errorMessageRes: Int = R.string.user_action_admin_rights

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same explanation string is set here and passed as EXTRA_ADD_EXPLANATION below, so
        // this page and the system screen show matching text.
        val binding = LockScreenBinding.inflate(layoutInflater)
        binding.content.message.text = getString(R.string.admin_rights_explanation)
        setContentView(binding.root)
    }

    /**
     * This is true while the admin is inactive. Once the receiver is active it gives false.
     */
    override suspend fun processUserAction(action: UserAction): Boolean = !deviceAdminCheck.isAdminActive

    override suspend fun isUserActionSupported(action: UserAction) {
        // EXTRA_DEVICE_ADMIN names the DeviceAdminReceiver component, and the system's add-admin
        // screen asks the user to activate that component.
        resultLauncher.launch(
            Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ComponentName(this, DeviceAdminReceiver::class.java))
                .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.admin_rights_explanation))
        )
    }

    override suspend fun onUserActionCancelled(action: UserAction) = finishWithSuccess()

    override suspend fun onUserActionRejected(action: UserAction) = finishWithFailure()

    override fun onUserActionFailed(action: UserAction) = retryUserAction.retry(action)
}
