/*
 * Performs wipe and lock for a device-owner app and chooses the platform wipe call by SDK level.
 * wipeDevice picks scheduleWipeDevice on Android 14 and later, and scheduleWipeData below that.
 * Each of these posts its wipe to the main looper after 100 ms and returns Outcome.Success
 * immediately, so wipe exceptions are only logged. A set resetProtection adds
 * WIPE_RESET_PROTECTION_DATA to the flags. lockScreen and every root-detection check are delegated
 * unchanged to securityDeviceAdminApi.
 */
package security

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.os.Build
import android.os.Handler
import app.result.Outcome
import com.midevan.clientmdm.R
import logging.ErrorLogger2
import mdm.vendor.ExtendedVendor

class DeviceOwnerController(
    private val context: Context,
    private val deviceOwnerApi: ExtendedVendor,
    private val securityDeviceAdminApi: SecurityApi,
    private val errorLogger: ErrorLogger2,
) : SecurityApi, RootDetectionApi {

    companion object {
        /**
         * Flag example: on Android 10, wipeExternalStorage true, resetProtection true and a
         * non-empty reason give WIPE_EXTERNAL_STORAGE or WIPE_RESET_PROTECTION_DATA without
         * WIPE_SILENTLY, and wipeData(flags, reason) is called. With a null reason on the same
         * device, WIPE_SILENTLY is added and wipeData(flags) is called.
         */
        private fun wipeDataNow(controller: DeviceOwnerController, wipeExternalStorage: Boolean, resetProtection: Boolean, reason: String?) {
            try {
                val devicePolicyManager = controller.context.getSystemService(Context.DEVICE_POLICY_SERVICE)
                        as DevicePolicyManager
                val flags = (if (wipeExternalStorage) DevicePolicyManager.WIPE_EXTERNAL_STORAGE else 0)
                    .let { f -> f or
                    // Below Android 5.1 the reset-protection flag is left out even when it is
                    // requested.
                    if (resetProtection && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                        DevicePolicyManager.WIPE_RESET_PROTECTION_DATA else 0
                        }
                    .let { f -> f or
                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && reason.isNullOrEmpty() ) DevicePolicyManager.WIPE_SILENTLY else 0
                       }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    devicePolicyManager.wipeDevice(flags)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && !reason.isNullOrEmpty()) {
                    devicePolicyManager.wipeData(flags, reason)
                } else {
                    devicePolicyManager.wipeData(flags)
                }
            } catch (e: Exception) {
                controller.errorLogger.log(R.string.log__ERROR_WIPE, e,
                    controller.deviceOwnerApi.getVendorName())
            }
        }

        /**
         * This is called only from scheduleWipeDevice, which wipeDevice uses on Android 14 and
         * later, and here the flags are built without per-flag version checks. The reason text is
         * not passed to wipeDevice; a null or empty reason only adds WIPE_SILENTLY.
         */
        private fun wipeDeviceNow(controller: DeviceOwnerController, wipeExternalStorage: Boolean, resetProtection: Boolean, reason: String?) {
            try {
                val devicePolicyManager =
                    controller.context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                val flags = (if (wipeExternalStorage) DevicePolicyManager.WIPE_EXTERNAL_STORAGE else 0)
                    .let { f -> f or
                      if (resetProtection) DevicePolicyManager.WIPE_RESET_PROTECTION_DATA else 0
                    }
                    .let { f -> f or
                     if (reason.isNullOrEmpty()) DevicePolicyManager.WIPE_SILENTLY else 0
                    }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    devicePolicyManager.wipeDevice(flags)
                }
            } catch (e: Exception) {
                controller.errorLogger.log(R.string.log__ERROR_WIPE, e,
                    controller.deviceOwnerApi.getVendorName(),
                    controller.deviceOwnerApi.getSdkVersion(),
                    resetProtection, wipeExternalStorage)
            }
        }
    }

    private fun scheduleWipeData(
        reason: String?,
        resetProtection: Boolean,
        wipeExternal: Boolean
    ): Outcome {

        // Posting after 100 ms returns Success to the caller before the wipe begins, so a later
        // failure is only logged by wipeDataNow.
        Handler(context.mainLooper).postDelayed({
            wipeDataNow(this, wipeExternal, resetProtection, reason)
        }, 100)

        return Outcome.Success(Unit)
    }

    private fun scheduleWipeDevice(
        reason: String?,
        resetProtection: Boolean,
        wipeExternal: Boolean
    ): Outcome {

        Handler(context.mainLooper).postDelayed({
            wipeDeviceNow(this, wipeExternal, resetProtection, reason)
        }, 100)

        return Outcome.Success(Unit)
    }

    /**
     * Android 14 and later go through DevicePolicyManager.wipeDevice via scheduleWipeDevice, and
     * older versions go through wipeData.
     */
    override fun wipeDevice(reason: String?, resetProtection: Boolean, wipeExternal: Boolean): Outcome {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            scheduleWipeDevice(reason, resetProtection, wipeExternal)
        else
            scheduleWipeData(reason, resetProtection, wipeExternal)
    }

    override fun lockScreen(): Outcome {
        // Locking is delegated to the wrapped SecurityApi instead of calling DevicePolicyManager
        // here.
        return securityDeviceAdminApi.lockScreen()
    }

    /**
     * The root-detection checks below all pass straight through to securityDeviceAdminApi.
     */
    override fun hasRootManagementApps(): Boolean = securityDeviceAdminApi.hasRootManagementApps()

    override fun hasDangerousSystemProperties(): Boolean = securityDeviceAdminApi.hasDangerousSystemProperties()

    override fun hasRootCloakingApps(): Boolean = securityDeviceAdminApi.hasRootCloakingApps()

    override fun hasDangerousApps(): Boolean = securityDeviceAdminApi.hasDangerousApps()

    override fun hasRomModification(): Boolean = securityDeviceAdminApi.hasRomModification()

    override fun hasDangerousBinaries(): Boolean = securityDeviceAdminApi.hasDangerousBinaries()

    override fun canWriteDangerousPaths(): Boolean = securityDeviceAdminApi.canWriteDangerousPaths()

    override fun isDeviceCompromised(): Boolean = securityDeviceAdminApi.isDeviceCompromised()
}
