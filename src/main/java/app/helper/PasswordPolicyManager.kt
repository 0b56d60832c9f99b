package app.helper

import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.util.Log
import app.core.AppLogger
import app.dataplan.type.PasswordQuality
import app.devicepolicy2.DeviceOwnerChecker
import injection.AdminEntryPoint
import app.prefs.AppDataStore
import com.midevan.clientmdm.domain.models.UserAction
import com.midevan.clientmdm.receivers.DeviceAdminReceiver
import java.security.SecureRandom

object PasswordPolicyManager  {
    /**
     * Set password policy
     */
    @Suppress("SpellCheckingInspection")
    fun applyPasswordPolicy(
        context: Context,
        minPasswordLength: Int,
        passwordHistory: Int,
        passwordExpirationPeriod: Long,
        minPasswordQuality: PasswordQuality?,
        maxTimeToLock: Long
    ): String? {

        // Log
        AppLogger.log(
            context,
            Log.INFO,
            " set security policy"
        )

        // Only Device Owner and API <= 28 can set password policy
        if (
            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && !DeviceOwnerChecker.isCompleteDeviceOwner(context)
        ) return ""

        // Get device policy manager
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

        // Get cdm
        val deviceAdmin = ComponentName(context, DeviceAdminReceiver::class.java)

        // Set minimum password quality
        var passwordQuality: Int
        // A null quality is treated as Unspecified, so callers may pass null to lift the quality
        // requirement.
        val minPasswordQualityTemp = minPasswordQuality ?: PasswordQuality.Unspecified
        when (minPasswordQualityTemp) {
            PasswordQuality.Unspecified -> passwordQuality = DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED
            PasswordQuality.Something -> passwordQuality =
                DevicePolicyManager.PASSWORD_QUALITY_SOMETHING

            PasswordQuality.Numeric -> passwordQuality =
                DevicePolicyManager.PASSWORD_QUALITY_NUMERIC

            PasswordQuality.Alphabetic -> passwordQuality =
                DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC

            PasswordQuality.Alphanumeric -> passwordQuality =
                DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC

            PasswordQuality.Complex -> passwordQuality =
                DevicePolicyManager.PASSWORD_QUALITY_COMPLEX
        }

        // Apply policy
        try {
            if (dpm.isAdminActive(deviceAdmin)) {
                // Set password expiration timeout
                dpm.setPasswordExpirationTimeout(
                    deviceAdmin,
                    passwordExpirationPeriod * 86400000L
                )

                // Set max number of failed attempts before wipe
                dpm.setMaximumFailedPasswordsForWipe(deviceAdmin, passwordHistory)

                // Set maximum time to lock
                dpm.setMaximumTimeToLock(deviceAdmin, maxTimeToLock * 60 * 1000)

                // Set password quality
                dpm.setPasswordQuality(deviceAdmin, passwordQuality)

                // Minimum length applies below api 30 or for numeric and stronger quality
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R || passwordQuality >= DevicePolicyManager.PASSWORD_QUALITY_NUMERIC) {
                    dpm.setPasswordMinimumLength(deviceAdmin, minPasswordLength)
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(context, e)
            // The exception message is returned as the error text; an empty string means success
            // or a skipped policy, and null can come from an exception without a message.
            return e.message
        }
        return ""
    }

    /**
     * Reset password with token. Use password reset token, if available.
     *
     * @param passwordToken: new password
     */
    fun resetPassword(context: Context, passwordToken: String?): Boolean {

        // Set result to false
        var result = false

        // Reset password
        try {

            // Get device policy manager
            val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

            // Get cdm
            val deviceAdmin = ComponentName(context, DeviceAdminReceiver::class.java)

            // Reset password
            if (DeviceOwnerChecker.isCompleteDeviceOwner(context) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Without an active token the reset cannot run, so this branch only installs a
                // token and leaves result false; a later call does the reset.
                if (dpm.isResetPasswordTokenActive(deviceAdmin)) {

                    // Clear passcode by using blank password
                    if (passwordToken.isNullOrEmpty()) {
                        // When the given password is empty, the passcode is first cleared with a
                        // blank password; the later call with the same value may overwrite result.
                        result = dpm.resetPasswordWithToken(
                            deviceAdmin,
                            "",
                            AppDataStore.passwordResetToken,
                            0
                        )
                    }

                    // Reset password
                    if (dpm.isAdminActive(deviceAdmin)) {
                        // The second call decides the returned result whenever the admin is
                        // active.
                        result = dpm.resetPasswordWithToken(
                            deviceAdmin,
                            passwordToken,
                            AppDataStore.passwordResetToken,
                            0
                        )
                    }
                } else {

                    // Activate token
                    val appModel = componentholder.ComponentResolver.getComponent(context, AdminEntryPoint::class.java)
                    val adminConfigHandler = appModel.adminConfigHandler
                    val adminCommandHandler = appModel.adminCommandHandler

                    // Create password reset token
                    val newPasswordToken = getResetPasswordToken(context)
                    // The token must be registered with the platform before the activation action
                    // is handled, since the handlers act on that same token.
                    dpm.setResetPasswordToken(deviceAdmin, newPasswordToken)
                    adminConfigHandler.handle(UserAction.ActivateResetPasswordToken(newPasswordToken))
                    adminCommandHandler.execute()
                }
            } else if (DeviceOwnerChecker.isCompleteDeviceOwner(context) || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                // Clear passcode by using blank password
                if (passwordToken.isNullOrEmpty()) {
                    // On this path the legacy resetPassword is used, reached only as device owner
                    // or below API 29.
                    result = dpm.resetPassword("", 0)
                }

                // Reset password
                if (dpm.isAdminActive(deviceAdmin)) {
                    result = dpm.resetPassword(passwordToken, 0)
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
        return result
    }

    /**
     * Remove password.
     */
    fun deletePassword(context: Context) {
        AppLogger.logDebug(
            context,
            "Delete password"
        )
        try {

            // Get device policy manager
            val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

            // Get cdm
            val deviceAdmin = ComponentName(context, DeviceAdminReceiver::class.java)

            // Reset password policy
            applyPasswordPolicy(context, 0, 0, 0L, PasswordQuality.Unspecified, 0L)

            // Reset password
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The stored token is only used when the platform reports it active; it is cleared
                // afterwards whether the reset succeeded or not.
                if (dpm.isResetPasswordTokenActive(deviceAdmin)) {

                    // Clear passcode by using blank password
                    if (dpm.resetPasswordWithToken(
                            deviceAdmin,
                            null,
                            AppDataStore.passwordResetToken,
                            DevicePolicyManager.RESET_PASSWORD_DO_NOT_ASK_CREDENTIALS_ON_BOOT
                        )
                    ) {
                        AppLogger.logDebug(context, "Password reset with success")
                    } else {
                        AppLogger.logDebug(context, "Password not reset")
                    }
                    dpm.clearResetPasswordToken(deviceAdmin)
                    AppDataStore.setPasswordResetToken(null)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                dpm.resetPassword(null, DevicePolicyManager.RESET_PASSWORD_DO_NOT_ASK_CREDENTIALS_ON_BOOT)
            }
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
    }

    /**
     * Check if password setup is needed.
     */
    fun isPasswordSetupNeeded(context: Context): Boolean {

        // If password expired
        if (!isPasswordValid(context)) {
            // An expired or insufficient password requires setup even on devices that report as
            // secure.
            return true
        }

        // If api >= 26 and device is not secure
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isDeviceSecure2(context)
    }

    /**
     * Check if password is valid (not expired)
     */
    fun isPasswordValid(context: Context): Boolean {

        // If api >= 29 and device is not device owner - return true
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !DeviceOwnerChecker.isCompleteDeviceOwner(
                context
            )
        ) {
            // From API 29 only the device owner can check password state, so other cases are
            // treated as valid.
            return true
        }

        try {

            // Get device policy manager
            val dpm =
                context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

            // Get cdm
            val deviceAdmin = ComponentName(context, DeviceAdminReceiver::class.java)

            // Check device admin
            if (dpm.isAdminActive(deviceAdmin)) {

                // Is password sufficient
                return if (dpm.isActivePasswordSufficient) {

                    // Is valid
                    dpm.getPasswordExpiration(deviceAdmin) == 0L || dpm.getPasswordExpiration(
                        deviceAdmin
                    ) > System.currentTimeMillis()
                } else {
                    false
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(context, e)
            // Any failure while reading the state counts as an invalid password, which triggers
            // setup.
            return false
        }
        // When the admin is not active there is nothing to check, so the password counts as valid.
        return true
    }

    /**
     * Checks if device is secured - if lock set passed
     */
    fun isDeviceSecure2(context: Context): Boolean {
        try {

            // Get the keyguardManager instance
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

            // Return is device secure
            return keyguardManager.isDeviceSecure
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
        return false
    }

    /**
     * Checks if password is set
     */
    fun hasPasswordQuality(context: Context): Boolean {
        try {

            // Get the devicePolicyManager instance
            val dpm =
                context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager?
            val deviceAdmin = ComponentName(context, DeviceAdminReceiver::class.java)

            // If device admin
            if (dpm!!.isAdminActive(deviceAdmin)) {
                return dpm.getPasswordQuality(deviceAdmin) != DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED
            }
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
        return false
    }

    /**
     * Return current password reset token or generate new one if current not exists.
     */
    fun getResetPasswordToken(context: Context): ByteArray? {

        // Generate token if not set
        if (AppDataStore.passwordResetToken == null) {
            // A new token is returned but not stored here; the caller must persist it, and it is
            // null if generation fails.
            var token: ByteArray? = null
            try {
                val rand = SecureRandom.getInstance("SHA1PRNG")
                // The token is 32 random bytes.
                token = rand.generateSeed(32)
            } catch (e: Exception) {
                AppLogger.logException(context, e)
            }
            return token
        }
        return AppDataStore.passwordResetToken
    }

    /**
     * Check is keyguard locked
     *
     * @return true if keyguard is locked
     */
    fun isKeyguardLocked2(context: Context): Boolean {

        // Get the keyguardManager instance
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

        // Get is locked
        return keyguardManager.isKeyguardLocked
    }

    /**
     * Check lock screen settings
     *
     * @param context: application context
     */
    fun isScreenLockNotSet(context: Context): Boolean {

        // Get the keyguardManager instance
        val kgm =
            context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

        // Check is screen lock not set
        return DeviceOwnerChecker.isCompleteDeviceOwner(context)
                || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !kgm.isDeviceSecure
    }

    /**
     * Check is reset password token active
     *
     * @param context: application context
     * @return true if reset password token is active
     */
    fun isResetTokenActive(context: Context): Boolean {

        // Get device policy manager
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

        // Get cdm
        val deviceAdmin = ComponentName(context, DeviceAdminReceiver::class.java)

        // Check is active
        return AppDataStore.passwordResetToken != null
                && DeviceOwnerChecker.isCompleteDeviceOwner(context)
                && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && dpm.isResetPasswordTokenActive(deviceAdmin)
    }

}
