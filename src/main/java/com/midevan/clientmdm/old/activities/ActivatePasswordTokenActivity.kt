/*
 * Drives an Android 8.0+ device owner through confirming the device credential so a reset password
 * token can be recorded, as one kind of user action handled by InjectingBaseActivity.
 * canProcessUserAction decides whether the action applies, startUserAction shows the system
 * credential prompt through resultLauncher, and processUserAction stores the token and finishes
 * with success. A failed attempt is handed back to retryUserAction, and a rejected one finishes
 * with failure.
 */
package com.midevan.clientmdm.old.activities

import useraction.CurrentUserAction
import useraction.FinishUserAction
import useraction.RetryUserAction
import useraction.RetryUserActionAfter
import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.UserAction
import com.midevan.clientmdm.domain.models.UserAction.ActivateResetPasswordToken
import com.midevan.clientmdm.receivers.DeviceAdminReceiver
import javax.inject.Inject
import logging.InfoLogger
import logging.VerboseLogger
import app.prefs.AppDataStore

internal class ActivatePasswordTokenActivity : InjectingBaseActivity<UserAction.ActivateResetPasswordToken>(){

    @Inject
    override lateinit var logInfo: InfoLogger

    @Inject
    override lateinit var logVerbose: VerboseLogger

    @Inject
    override lateinit var finishUserAction: FinishUserAction

    @Inject
    override lateinit var retryUserAction: RetryUserAction

    @Inject
    lateinit var retryUserActionAfter: RetryUserActionAfter

    @Inject
    override lateinit var getCurrentUserAction: CurrentUserAction

    override val errorMessageRes: Int = R.string.error_activate_reset_password_token

    override suspend fun ActivateResetPasswordToken.startUserAction(){
        // below Android 8.0 there is nothing to activate
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below API 26 the activity closes without launching the prompt, since the token APIs
            // checked in canProcessUserAction need that level.
            finish()
            return
        }

        // request device credential
        val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // The title and description strings are shown on the system lock screen confirmation that
        // this intent opens.
        val requestDeviceCredentialIntent = km.createConfirmDeviceCredentialIntent(
            getString(R.string.reset_password_token_prompt_title),
            getString(R.string.reset_password_token_prompt_description)
        )
        resultLauncher.launch(requestDeviceCredentialIntent)
    }

    override suspend fun ActivateResetPasswordToken.canProcessUserAction(): Boolean{
        // Any exception from the device policy calls, such as a missing service, is treated as
        // "cannot process" rather than being rethrown.
        val result = try {
            val mDeviceAdmin = ComponentName(this@ActivatePasswordTokenActivity, DeviceAdminReceiver::class.java)
            val mDPM = applicationContext.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

            // only the device owner app without an active reset password token
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mDPM.isDeviceOwnerApp(packageName)) {
                if (!mDPM.isResetPasswordTokenActive(mDeviceAdmin)) {
                    true
                } else false
            } else false
        } catch (e: Exception){ false }

        return result
    }

    override suspend fun ActivateResetPasswordToken.processUserAction(){
        // store the reset password token
        AppDataStore.setPasswordResetToken(token)
        finishWithSuccess()
    }

    override fun ActivateResetPasswordToken.onUserActionFailed(){
        // The same action instance is passed back for another attempt rather than a new one.
        retryUserAction(this)
    }

    override suspend fun ActivateResetPasswordToken.onUserActionRejected(){
        finishWithFailure()
    }

}
