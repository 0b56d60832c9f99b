/*
 * Carries out remote wipe and screen lock through the platform DevicePolicyManager for a
 * device-admin app, and forwards every root-detection check unchanged to securityApi. wipeDevice
 * checks the SDK level and deviceAdminApi.isAvailable. It then posts the actual wipe to the main
 * looper 100 ms later and returns success at once, so exceptions thrown by the wipe itself only
 * reach errorLogger. lockScreen runs synchronously and turns both a missing admin grant and any
 * exception into an Outcome.Error that carries the vendor name.
 */
package security

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.os.Build
import android.os.Handler
import app.core.Message
import app.result.Failure
import app.result.Outcome
import com.midevan.clientmdm.R
import logging.ErrorLogger2
import mdm.vendor.DeviceAdminApi

class DeviceAdminController(
    private val context: Context,
    private val deviceAdminApi: DeviceAdminApi,
    private val securityApi: ExtendedSecurityApi,
    private val errorLogger: ErrorLogger2,
) : SecurityApi, RootDetectionApi {

    companion object {
        /**
         * Flag example: wipeExternalStorage true and reason null on Android 10 give
         * WIPE_EXTERNAL_STORAGE or WIPE_SILENTLY, and the one-argument wipeData is used. A
         * non-empty reason on Android 9 or later leaves out WIPE_SILENTLY and goes to
         * wipeData(flags, reason). resetProtection never enters the flags here and is only logged.
         */
        private fun wipeDeviceWithFlags(controller: DeviceAdminController, wipeExternalStorage: Boolean, reason: String?, resetProtection: Boolean) {
            try {
                val devicePolicyManager = controller.context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                // Without a reason on Android 10+ the wipe is done silently
                val flags = (if (wipeExternalStorage) DevicePolicyManager.WIPE_EXTERNAL_STORAGE else 0)
                    .let { f -> f or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && reason.isNullOrEmpty()) DevicePolicyManager.WIPE_SILENTLY else 0
                    }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && !reason.isNullOrEmpty())
                    devicePolicyManager.wipeData(flags, reason)
                else
                    devicePolicyManager.wipeData(flags)
            } catch (e: Exception) {
                // This runs on the main looper after wipeDevice has already returned, so a failure
                // here reaches the log but not the caller.
                controller.errorLogger.log(R.string.log__ERROR_WIPE, e,
                    controller.deviceAdminApi.getVendorName(),
                    controller.deviceAdminApi.getSdkVersion(),
                    resetProtection, wipeExternalStorage)
            }
        }
    }

    override fun wipeDevice(reason: String?, resetProtection: Boolean, wipeExternal: Boolean): Outcome {
        // Android 14 and later are refused before any admin check, with a message built from the
        // vendor name and the TIRAMISU constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return Outcome.Error(Failure.UnsupportedSdk(
                Message.FormattedString(
                    R.string.error__DEVICE_WIPE_REQUIRES_MDM,
                    deviceAdminApi.getVendorName(),
                    Build.VERSION_CODES.TIRAMISU
                )))
        }
        if (!deviceAdminApi.isAvailable()) {
            return Outcome.Error(Failure.NotAdmin(
                Message.FormattedString(
                    R.string.error__VENDOR_NOT_DEVICE_ADMIN,
                    deviceAdminApi.getVendorName())))
        }

        // Deferring the wipe by 100 ms lets the caller receive the Success outcome before the wipe
        // begins.
        Handler(context.mainLooper).postDelayed({
            wipeDeviceWithFlags(this, wipeExternal, reason, resetProtection)
        }, 100)

        return Outcome.Success(Unit)
    }

    override fun lockScreen(): Outcome {
        return try {
            if (deviceAdminApi.isAvailable()) {
                val devicePolicyManager =
                    context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                devicePolicyManager.lockNow()
                Outcome.Success(Unit)
            } else {
                Outcome.Error(Failure.NotAdmin(
                    Message.FormattedString(
                        R.string.error__VENDOR_NOT_DEVICE_ADMIN,
                        deviceAdminApi.getVendorName()
                    )))
            }

        } catch (e: Exception) {
            // The exception is logged, and its message is also placed in the returned error.
            errorLogger.log(R.string.log__ERROR_LOCK_DEVICE, e)
            Outcome.Error(Failure.LockFailed(
                Message.FormattedString(
                    R.string.error__CANT_LOCK_DEVICE,
                    deviceAdminApi.getVendorName(),
                    e.message
                )))
        }
    }

    /**
     * Each root-detection query below passes straight through to securityApi with no added logic.
     */
    override fun hasRootManagementApps(): Boolean = securityApi.hasRootManagementApps()

    override fun hasDangerousSystemProperties(): Boolean = securityApi.hasDangerousSystemProperties()

    override fun hasRootCloakingApps(): Boolean = securityApi.hasRootCloakingApps()

    override fun hasDangerousApps(): Boolean = securityApi.hasDangerousApps()

    override fun hasRomModification(): Boolean = securityApi.hasRomModification()

    override fun hasDangerousBinaries(): Boolean = securityApi.hasDangerousBinaries()

    override fun canWriteDangerousPaths(): Boolean = securityApi.canWriteDangerousPaths()

    override fun isDeviceCompromised(): Boolean = securityApi.isDeviceCompromised()
}
