/*
 * Ends the user session only after a reset-password token is active, asking the user to confirm
 * the device credential when it is not. verifyAndLogout tries each step in turn: below API 26 it
 * logs out at once; otherwise it uses an already active token, or sets a freshly generated one. If
 * neither works, it opens the keyguard confirmation with request code 1. A confirmed result
 * persists that token and logs out, while any other result repeats the verification. sendLogout
 * reports the logout one of two ways, depending on commandId, then unlocks and finishes.
 */
package com.midevan.clientmdm.old.activities

import android.app.Activity
import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.midevan.clientmdm.R
import com.midevan.clientmdm.receivers.DeviceAdminReceiver
import commands.LogoutAndroidUserRequest
import app.core.AppLogger
import app.dataplan.type.TaskStatus
import app.helper.LockTaskHelper
import app.helper.PasswordPolicyManager
import app.helper.UserLogoutCleaner
import app.prefs.AppDataStore

class LogoutActivity : Activity() {

    /**
     * Set at the start of every verifyAndLogout, which runs before any sendLogout, so the lateinit
     * value is initialised when it is read.
     */
    private lateinit var commandId: String
    /**
     * Keeps the token generated in the latest attempt so onActivityResult can persist it after the
     * user confirms.
     */
    private var resetToken: ByteArray? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppLogger
            .log(this, Log.VERBOSE,"Intent called for logout.")

        if (AppDataStore.registrationStatus == TaskStatus.Success) {
            LockTaskHelper.lockActivity(this, true)
        }

        verifyAndLogout()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 matches the confirmation started below. A non-OK result reruns
        // verification, which generates a new token and prompts again while no token is active.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                AppLogger
                    .logDebug(this,"Password result OK => send logout message")

                AppDataStore.setPasswordResetToken(resetToken)
                sendLogout()
            } else {
                verifyAndLogout()
            }
        }
    }

    private fun verifyAndLogout() {
        // A missing extra becomes "", which later selects the sendLogoutMessage path.
        commandId = intent.getStringExtra(LOGOUT_FROM_SERVER_EXTRA) ?: ""

        // Reset-password tokens on DevicePolicyManager need API 26, so older devices log out
        // without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AppLogger
                .logDebug(this,"Android O - send logout message")
            sendLogout()
            return
        }

        val devicePolicyManager = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val adminComponentName = ComponentName(this, DeviceAdminReceiver::class.java)

        AppLogger
            .logDebug(this,"Trying to create password token")

        // if it is the certificate reset password token
        if (devicePolicyManager.isResetPasswordTokenActive(adminComponentName)) {
            AppLogger
                .logDebug(this,"Reset password token active logout")
            sendLogout()
            return
        }

        val token = PasswordPolicyManager.getResetPasswordToken(this)
        resetToken = token

        // try to set new reset token certificate
        if (devicePolicyManager.setResetPasswordToken(adminComponentName, token) &&
            devicePolicyManager.isResetPasswordTokenActive(adminComponentName)) {
            AppDataStore.setPasswordResetToken(token)
            sendLogout()
            return
        }

        // if active, send the logout message
        if (devicePolicyManager.isResetPasswordTokenActive(adminComponentName)) {
            sendLogout()
            return
        }

        AppLogger
            .logDebug(this,"Password token not active => create password intent")

        val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // if password policy is not active create confirm password intent
        val intent = km.createConfirmDeviceCredentialIntent(
            getText(R.string.app_name),
            getText(R.string.confirm_password)
        )

        startActivityForResult(intent, 1)
    }

    private fun sendLogout() {
        val logoutCleaner = UserLogoutCleaner
        logoutCleaner.onUserLogin(this)

        // An empty commandId sends the logout message through UserLogoutCleaner. Otherwise success
        // is reported for the server command and the stored command id is cleared.
        if (commandId.isEmpty()) {
            logoutCleaner.sendLogoutMessage(this)
        } else {
            LogoutAndroidUserRequest(commandId, null).reportSuccess(this)
            AppDataStore.setLogoutUserCommandId("")
        }

        LockTaskHelper.unlockActivity(this, true)
        finish()
    }

    companion object {
        const val LOGOUT_FROM_SERVER_EXTRA = "logoutFromServer"
    }
}
