/*
 * Supplies the password-prompt base with injected collaborators and hooks. processUserAction is
 * true while the current password fails PasswordPolicyManager, and isUserActionSupported opens the
 * system's set-new-password screen through resultLauncher. The cancelled callback checks the
 * password again to choose between finishWithSuccess and finishWithFailure. Rejection finishes
 * with failure, and failure retries through retryUserAction.
 */
package com.midevan.clientmdm.old.activities

import android.app.admin.DevicePolicyManager
import android.content.Intent
import app.helper.PasswordPolicyManager
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.UserAction
import logging.InfoLogger
import logging.VerboseLogger
import useraction.CurrentUserAction
import useraction.FinishUserAction
import useraction.RetryUserAction
import useraction.RetryUserActionAfter

/**
 * Asks the user for a device password that meets the password policy (ChangeDevicePassword): the
 * system's new-password screen; the action is retried while the password falls short.
 */
class PasswordActivity : PasswordActivityBase() {
    lateinit var finishUserAction: FinishUserAction
    lateinit var getCurrentUserAction: CurrentUserAction
    lateinit var logInfo: InfoLogger
    lateinit var logVerbose: VerboseLogger
    lateinit var retryAction: RetryUserAction
    lateinit var retryUserAction: RetryUserAction
    lateinit var startActivityUseCase: RetryUserActionAfter

    override val notifier: InfoLogger get() = logInfo
    override val logger: VerboseLogger get() = logVerbose
    override val userActionStorage: FinishUserAction get() = finishUserAction
    override val userActionRepository: RetryUserAction get() = retryUserAction
    override val userActionFlow: CurrentUserAction get() = getCurrentUserAction
    override val errorMessageRes: Int = R.string.user_action_device_password

    /**
     * The negation makes this true while the password still falls short. For example, a valid
     * password gives false.
     */
    override suspend fun processUserAction(action: UserAction): Boolean = !PasswordPolicyManager.isPasswordValid(this)

    override suspend fun isUserActionSupported(action: UserAction) {
        resultLauncher.launch(Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD))
    }

    /**
     * The outcome is read from the policy rather than from the screen's result. A password that
     * now meets the policy finishes with success; anything else finishes with failure.
     */
    override suspend fun onUserActionCancelled(action: UserAction) {
        if (PasswordPolicyManager.isPasswordValid(this)) finishWithSuccess() else finishWithFailure()
    }

    override suspend fun onUserActionRejected(action: UserAction) = finishWithFailure()

    override fun onUserActionFailed(action: UserAction) = retryUserAction.retry(action)
}
