/*
 * Serves the same telephony facts for a device-owner context, implementing both TelephonyApi and
 * TelephonyDeviceOwnerApi. ICCID, IMSI and phone number are read straight from TelephonyManager
 * without the release cutoffs that telephonyAndroidApi applies. Every other method delegates to
 * telephonyAndroidApi, so those results and their log lines come from that object.
 */
package app.telephony

import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import app.dataplan.type.NetworkType
import logging.ErrorLogger2
import logging.VerboseLogger
import mdm.vendor.ExtendedVendor
import com.midevan.clientmdm.R

class TelephonyDeviceOwnerApiImpl (
    private val context: Context,
    private val constructorApi: ExtendedVendor,
    private val logVerbose: VerboseLogger,
    private val logErrorWithException: ErrorLogger2,
    private val telephonyAndroidApi: TelephonyAndroidApi
): TelephonyApi, TelephonyDeviceOwnerApi {

    private fun getTelephonyManager() = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    override fun getSimState(): String {
        return telephonyAndroidApi.getSimState()
    }

    override fun getIccid(): String {
        // No version check and no catch here: the serial number is read on any release, null
        // becomes an empty string, and an exception from the platform reaches the caller.
        val iccid = getTelephonyManager().simSerialNumber ?: ""

        logVerbose.log("TelephonyDeviceOwnerApi.getIccid()=$iccid")
        return iccid
    }

    /**
     * Returns current phone number.
     */
    override fun getPhoneNumber(): String {
        var phoneNumber = ""
        try {
            // The number is read below R, or on R and newer only when constructorApi.isAvailable()
            // returns true; otherwise it stays empty.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || constructorApi.isAvailable()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                    // From Tiramisu on, the number comes from SubscriptionManager for the
                    // manager's subscriptionId; a null result makes !! throw, which the catch
                    // below logs, leaving the empty string.
                    phoneNumber = subscriptionManager.getPhoneNumber(getTelephonyManager().subscriptionId)!!
                } else {
                    @Suppress("DEPRECATION")
                    phoneNumber = getTelephonyManager().line1Number ?: ""
                }
            }
        } catch(e: Exception) {
            logErrorWithException.log(R.string.ERROR_ON_DELEGATE_API, e, constructorApi.getVendorName())
        }

        logVerbose.log("TelephonyDeviceOwnerApi.getPhoneNumber()=$phoneNumber")
        return phoneNumber
    }

    override fun getImsi(): String {
        // Same rule as getIccid: read on every release, null mapped to an empty string, exceptions
        // not caught.
        val imsi = getTelephonyManager().subscriberId ?: ""

        logVerbose.log("TelephonyDeviceOwnerApi.getImsi()=$imsi")
        return imsi
    }

    override fun getCurrentNetworkOperatorName(): String {
        return telephonyAndroidApi.getCurrentNetworkOperatorName()
    }

    override fun getNetworkAvailability(
        networkToMonitorCode: Int,
        monitoredNetworkType: NetworkType
    ): Pair<Boolean, String> {
        return telephonyAndroidApi.getNetworkAvailability(networkToMonitorCode, monitoredNetworkType)
    }

    override fun getNetworkTypeUsed(): String {
        return telephonyAndroidApi.getNetworkTypeUsed()
    }

    override fun getSimIsoCountryCode(): String {
        return telephonyAndroidApi.getSimIsoCountryCode()
    }

    override fun getSimNetworkOperatorName(): String {
        return telephonyAndroidApi.getSimNetworkOperatorName()
    }

    override fun isOnRoaming(): Boolean {
        return telephonyAndroidApi.isOnRoaming()
    }
}
