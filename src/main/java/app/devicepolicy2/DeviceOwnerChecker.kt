/*
 * Answers device policy questions about this app's own package through DevicePolicyManager:
 * whether it is full device owner, whether it holds one named delegated scope, and whether it has
 * full ownership or any of three delegated scopes. It also sets the factory reset protection
 * policy. The three queries catch every exception, log it and answer false, so a failure looks the
 * same as lacking the right. The policy setter never throws and reports its outcome as a message
 * string, which is empty on success.
 */
package app.devicepolicy2

import android.app.admin.DevicePolicyManager
import android.app.admin.FactoryResetProtectionPolicy
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.Log
import app.core.AppLogger
import com.midevan.clientmdm.R

object DeviceOwnerChecker {
    /**
     * The result stays false when the service lookup or the owner check throws, so an exception is
     * reported as not being owner.
     */
    @JvmStatic
    fun isCompleteDeviceOwner(context: Context): Boolean {
        var isOwner = false
        try {
            val deviceOwnerManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            isOwner = deviceOwnerManager.isDeviceOwnerApp("com.midevan.clientmdm")
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
        AppLogger.logDebug(context, "Fleetlink is" + (if (isOwner) "" else " not") + " complete Device owner")
        return isOwner
    }

    fun hasDelegation(context: Context, delegationName: String): Boolean {
        // Delegated scopes exist only from API 26 (O); below that the answer is false and nothing
        // is logged.
        if (SDK_INT < Build.VERSION_CODES.O) {
            return false
        }
        AppLogger.logDebug(context, "Getting if Fleetlink has $delegationName delegation")
        return try {
            val deviceOwnerManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            // The scope list is converted to its string form, for example
            // "[delegation-cert-install]", and delegationName must appear in it as a whole word
            // between word boundaries.
            deviceOwnerManager.getDelegatedScopes(null, "com.midevan.clientmdm").toString().matches(Regex(".*\\b$delegationName\\b.*"))
        } catch (e: Exception) {
            AppLogger.logException(context, e)
            false
        }
    }

    /**
     * Full device owner always counts; on API 26 and later an app that only holds at least one of
     * the three delegations checked below also counts, while below API 26 only full ownership
     * counts.
     */
    fun hasDeviceOwnerRights(context: Context): Boolean {
        var isDeviceOwner = false
        try {
            val deviceOwnerManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            val completeOwner = deviceOwnerManager.isDeviceOwnerApp("com.midevan.clientmdm")
            if (SDK_INT >= Build.VERSION_CODES.O) {
                //Check delegated rights
                val delegatedApps = deviceOwnerManager.getDelegatedScopes(null, "com.midevan.clientmdm")
                AppLogger.logDebug(context, "Delegated rights : $delegatedApps")
                if (completeOwner) {
                    isDeviceOwner = completeOwner
                } else {
                    //Check if at least one right is correctly provisioned
                    val delegatedRights = delegatedApps.toString()
                    // Any one of app restrictions, certificate install or permission grant is
                    // enough; delegated scopes other than these three are not counted.
                    isDeviceOwner = delegatedRights.matches(Regex(".*\\b${DevicePolicyManager.DELEGATION_APP_RESTRICTIONS}\\b.*"))
                            || delegatedRights.matches(Regex(".*\\b${DevicePolicyManager.DELEGATION_CERT_INSTALL}\\b.*"))
                            || delegatedRights.matches(Regex(".*\\b${DevicePolicyManager.DELEGATION_PERMISSION_GRANT}\\b.*"))
                }
            } else {
                isDeviceOwner = completeOwner
            }
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
        AppLogger.logDebug(context, "Fleetlink is" + (if (isDeviceOwner) "" else " not") + " Device owner")
        return isDeviceOwner
    }

    /**
     * Needs API 30 (R), where FactoryResetProtectionPolicy exists; returns an empty string on
     * success, otherwise a localized message.
     */
    fun setFactoryResetAccounts(context: Context, admin: ComponentName, accounts: List<String>?): String {
        var error: String

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            error = context.getString(R.string.frp_unsupported_sdk)
        } else {
            try {
                val deviceOwnerManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                // A null or empty list disables protection and passes an empty account list; a
                // non-empty list enables protection for exactly those accounts.
                val policy = FactoryResetProtectionPolicy.Builder()
                        .setFactoryResetProtectionEnabled(!(accounts == null || accounts.isEmpty()))
                        .setFactoryResetProtectionAccounts(accounts ?: emptyList())
                        .build()
                deviceOwnerManager.setFactoryResetProtectionPolicy(admin, policy)
                AppLogger.logDebug(context, "DeviceOwner FRP - admin accounts set to $accounts")

                error = ""
            } catch (e: SecurityException) {
                AppLogger.log(context, Log.ERROR, "DeviceOwner FRP - Not authorized")
                AppLogger.logException(context, e)
                error = context.getString(R.string.frp_not_authorized)
            } catch (e: UnsupportedOperationException) {
                AppLogger.log(context, Log.ERROR, "DeviceOwner FRP - Not supported")
                AppLogger.logException(context, e)
                error = context.getString(R.string.frp_not_supported)
            } catch (e: Exception) {
                AppLogger.log(context, Log.ERROR, "DeviceOwner FRP - An unexpected error occurred")
                AppLogger.logException(context, e)
                error = context.getString(R.string.frp_unexpected_error, e.message)
            }
        }
        return error
    }
}
