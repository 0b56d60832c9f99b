package app.telephony

import app.dataplan.type.NetworkType

/** The SIM, operator and network readings of the device. */
interface TelephonyApi {
    fun getSimState(): String

    /**
     * SIM identifiers; the platform gives these to a device owner, which TelephonyDeviceOwnerApi
     * reads as.
     */
    fun getIccid(): String

    fun getPhoneNumber(): String

    fun getImsi(): String

    fun getCurrentNetworkOperatorName(): String

    /** Whether the monitored network type is available, and the name of the network in use. */
    fun getNetworkAvailability(networkToMonitorCode: Int, monitoredNetworkType: NetworkType): Pair<Boolean, String>

    /**
     * The network type in use, as text; availability of a given type is checked by
     * getNetworkAvailability.
     */
    fun getNetworkTypeUsed(): String

    fun getSimIsoCountryCode(): String

    fun getSimNetworkOperatorName(): String

    fun isOnRoaming(): Boolean
}

/** Readings through the platform TelephonyManager. */
interface TelephonyAndroidApi : TelephonyApi

/** Readings as device owner, which may read the SIM identifiers. */
interface TelephonyDeviceOwnerApi : TelephonyApi
