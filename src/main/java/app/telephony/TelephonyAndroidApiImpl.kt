/*
 * Turns the platform TelephonyManager into plain strings and flags for the TelephonyAndroidApi
 * interface, one method per SIM or network fact. Each method fetches the manager from the context,
 * reads one property, maps platform constants or nulls to fixed text, logs the result through
 * logVerbose and returns it. Identifiers that are read only below a release cutoff give a fixed
 * placeholder or an empty string above it. getNetworkAvailability compares a configured network
 * code with a NetworkType and reports a mismatch through logWarning.
 */
package app.telephony

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import app.dataplan.type.NetworkType
import logging.CertificateStore
import logging.ErrorLogger2
import logging.VerboseLogger
import mdm.vendor.BaseVendor
import com.midevan.clientmdm.R

class TelephonyAndroidApiImpl constructor (
    private val context: Context,
    private val constructorApi: BaseVendor,
    private val logVerbose: VerboseLogger,
    private val logWarning: CertificateStore,
    private val logErrorWithException: ErrorLogger2,
): TelephonyAndroidApi {

    /**
     * Fetched again on every call rather than held in a field; the cast throws if the service
     * lookup returns null or another type.
     */
    private fun getTelephonyManager() = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    override fun getSimState(): String {
        // Only these five platform states get a label; every other value, the unknown state
        // included, becomes Unknown.
        val simState = when (getTelephonyManager().simState) {
            TelephonyManager.SIM_STATE_ABSENT -> "Absent"
            TelephonyManager.SIM_STATE_PIN_REQUIRED -> "Pin required"
            TelephonyManager.SIM_STATE_PUK_REQUIRED -> "Puk required"
            TelephonyManager.SIM_STATE_NETWORK_LOCKED -> "Network locked"
            TelephonyManager.SIM_STATE_READY -> "Ready"
            else -> "Unknown" }

        logVerbose.log("TelephonyAndroidApi.getSimState()=$simState")
        return simState
    }

    override fun getIccid(): String {
        // Below Android Q the serial number is read, with null mapped to an empty string; from Q
        // on nothing is read and the literal Unknown is returned. An empty string therefore means
        // the platform gave null, and Unknown means the release is Q or newer.
        val iccid = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            getTelephonyManager().simSerialNumber ?: "" }
        else "Unknown"

        logVerbose.log("TelephonyAndroidApi.getIccid()=$iccid")
        return iccid
    }

    /**
     * Returns current phone number.
     */
    override fun getPhoneNumber(): String {
        // Stays empty on R or newer, when the platform returns null, or when the read throws; in
        // the last case the exception is logged with the vendor name from constructorApi and the
        // empty string is still returned.
        var phoneNumber = ""
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                @Suppress("DEPRECATION")
                phoneNumber = getTelephonyManager().line1Number ?: ""
            }
        } catch(e: Exception) {
            logErrorWithException.log(R.string.ERROR_ON_DELEGATE_API, e, constructorApi.getVendorName())
        }

        logVerbose.log("TelephonyAndroidApi.getPhoneNumber()=$phoneNumber")
        return phoneNumber
    }

    override fun getImsi(): String {
        // Same version rule as getIccid: below Q the subscriber ID, or an empty string for null;
        // from Q on the literal Unknown.
        val imsi = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            getTelephonyManager().subscriberId ?: "" }
            else "Unknown"

        logVerbose.log("TelephonyAndroidApi.getImsi()=$imsi")
        return imsi
    }

    override fun getCurrentNetworkOperatorName(): String {
        val operatorName = getTelephonyManager().networkOperatorName ?: ""

        logVerbose.log("TelephonyAndroidApi.getCurrentNetworkOperatorName()=$operatorName")
        return operatorName
    }

    override fun getNetworkAvailability(
        networkToMonitorCode: Int,
        monitoredNetworkType: NetworkType
    ): Pair<Boolean, String> {
        //Check if sim card is ready
        val isSimReady = getTelephonyManager().simState == TelephonyManager.SIM_STATE_READY
        // Keeps Unknown for code 0, for codes without a case and whenever the SIM is not ready, so
        // the second value of the result names a network only when a listed code was checked.
        var networkToMonitorTypeString = "Unknown"
        // A device without a ready SIM therefore never triggers the warning below.
        var availableNetwork = true // default is true if sim state is not ready

        //Network type code 0 (unknown) counts as available
        if (isSimReady) {
            // Each listed code sets the label and passes only when monitoredNetworkType is the
            // matching enum value. For example code 13 with NETWORK_TYPE_LTE yields (true, LTE),
            // while code 13 with NETWORK_TYPE_GPRS yields (false, LTE) and logs a warning. Code
            // 19, a negative code or any code above 20 falls to else and passes only for
            // NETWORK_TYPE_UNKNOWN.
            availableNetwork = when (networkToMonitorCode) {
                0 -> true
                1 -> { networkToMonitorTypeString = "GPRS"; monitoredNetworkType == NetworkType.NETWORK_TYPE_GPRS }
                2 -> { networkToMonitorTypeString = "EDGE"; monitoredNetworkType == NetworkType.NETWORK_TYPE_EDGE }
                3 -> { networkToMonitorTypeString = "UMTS"; monitoredNetworkType == NetworkType.NETWORK_TYPE_UMTS }
                4 -> { networkToMonitorTypeString = "CDMA"; monitoredNetworkType == NetworkType.NETWORK_TYPE_CDMA }
                5 -> { networkToMonitorTypeString = "EVDO 0"; monitoredNetworkType == NetworkType.NETWORK_TYPE_EVDO_0 }
                6 -> { networkToMonitorTypeString = "EVDO A"; monitoredNetworkType == NetworkType.NETWORK_TYPE_EVDO_A }
                7 -> { networkToMonitorTypeString = "1xRTT"; monitoredNetworkType == NetworkType.NETWORK_TYPE_1XRTT }
                8 -> { networkToMonitorTypeString = "HSDPA"; monitoredNetworkType == NetworkType.NETWORK_TYPE_HSDPA }
                9 -> { networkToMonitorTypeString = "HSUPA"; monitoredNetworkType == NetworkType.NETWORK_TYPE_HSUPA }
                10 -> { networkToMonitorTypeString = "HSPA"; monitoredNetworkType == NetworkType.NETWORK_TYPE_HSPA }
                11 -> { networkToMonitorTypeString = "IDEN"; monitoredNetworkType == NetworkType.NETWORK_TYPE_IDEN }
                12 -> { networkToMonitorTypeString = "EVDO B"
                    monitoredNetworkType == NetworkType.NETWORK_TYPE_EVDO_B }
                13 -> { networkToMonitorTypeString = "LTE"
                    monitoredNetworkType == NetworkType.NETWORK_TYPE_LTE }
                14 -> { networkToMonitorTypeString = "EHRPD"
                    monitoredNetworkType == NetworkType.NETWORK_TYPE_EHRPD }
                15 -> { networkToMonitorTypeString = "HSPAP"; monitoredNetworkType == NetworkType.NETWORK_TYPE_HSPAP }
                16 -> { networkToMonitorTypeString = "GSM"; monitoredNetworkType == NetworkType.NETWORK_TYPE_GSM }
                17 -> { networkToMonitorTypeString = "SCDMA"
                    monitoredNetworkType == NetworkType.NETWORK_TYPE_TD_SCDMA }
                18 -> { networkToMonitorTypeString = "IWLAN"; monitoredNetworkType == NetworkType.NETWORK_TYPE_IWLAN }
                20 -> { networkToMonitorTypeString = "NR"
                    monitoredNetworkType == NetworkType.NETWORK_TYPE_NR }
                else -> monitoredNetworkType == NetworkType.NETWORK_TYPE_UNKNOWN
            }
        }
        // The warning carries the label, which is Unknown when the failing code had no case of its
        // own.
        if (!availableNetwork)
            logWarning.log(R.string.error_in_network_availability, networkToMonitorTypeString)
        return Pair(availableNetwork, networkToMonitorTypeString)
    }

    override fun getNetworkTypeUsed(): String {
        // Only eleven older radio types are mapped; any other value, LTE and NR included, is
        // reported as Unknown.
        val networkTypeUsed = when (getTelephonyManager().networkType) {
            TelephonyManager.NETWORK_TYPE_CDMA -> "Cdma"
            TelephonyManager.NETWORK_TYPE_EDGE -> "Edge"
            TelephonyManager.NETWORK_TYPE_EVDO_B -> "EvdoB"
            TelephonyManager.NETWORK_TYPE_EVDO_0 -> "Evdo0"
            TelephonyManager.NETWORK_TYPE_EVDO_A -> "EvdoA"
            TelephonyManager.NETWORK_TYPE_GPRS -> "Gprs"
            TelephonyManager.NETWORK_TYPE_HSDPA -> "Hsdpa"
            TelephonyManager.NETWORK_TYPE_HSPA -> "Hspa"
            TelephonyManager.NETWORK_TYPE_HSUPA -> "Hsupa"
            TelephonyManager.NETWORK_TYPE_IDEN -> "Iden"
            TelephonyManager.NETWORK_TYPE_UMTS -> "Umts"
            else -> "Unknown"
        }

        logVerbose.log("TelephonyAndroidApi.getNetworkTypeUsed()=$networkTypeUsed")
        return networkTypeUsed
    }

    override fun getSimIsoCountryCode(): String {
        // Reads networkCountryIso, the country of the network the device is registered on; null
        // becomes an empty string.
        val simCountryIso = getTelephonyManager().networkCountryIso ?: ""

        logVerbose.log("TelephonyAndroidApi.getSimIsoCountryCode()=$simCountryIso")
        return simCountryIso
    }

    override fun getSimNetworkOperatorName(): String {
        val simOperatorName = getTelephonyManager().simOperatorName ?: ""

        logVerbose.log("TelephonyAndroidApi.getSimNetworkOperatorName()=$simOperatorName")
        return simOperatorName
    }

    override fun isOnRoaming(): Boolean {
        val isRoaming = getTelephonyManager().isNetworkRoaming

        logVerbose.log("TelephonyAndroidApi.isOnRoaming()=$isRoaming")
        return isRoaming
    }
}
