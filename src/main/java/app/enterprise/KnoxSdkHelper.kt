/*
 * Reads the device's Knox API level from EnterpriseDeviceManager through reflection, turns it into
 * a Knox SDK version constant name, and reads the serial number from the device inventory.
 * getApiLevel is the common gate: the other two methods call it, and it returns 0 for every
 * failure it catches, so callers read 0 as "not supported".
 */
package app.enterprise

import android.content.Context
import app.core.AppLogger
import com.samsung.android.knox.EnterpriseDeviceManager
import java.lang.reflect.InvocationTargetException

/**
 * Gets information about Knox SDK version supported by the device
 */
object KnoxSdkHelper {

    /**
     * Each level from 6 to 38 has its own constant name, and the else branch handles every other
     * value.
     */
    fun getKnoxSdkVersion(context: Context): String {
        val apiLevel = getApiLevel(context)
        return when (apiLevel) {
            6 -> "KNOX_ENTERPRISE_SDK_VERSION_1_0"
            7 -> "KNOX_ENTERPRISE_SDK_VERSION_1_0_1"
            8 -> "KNOX_ENTERPRISE_SDK_VERSION_1_0_2"
            9 -> "KNOX_ENTERPRISE_SDK_VERSION_1_1"
            10 -> "KNOX_ENTERPRISE_SDK_VERSION_1_2"
            11 -> "KNOX_ENTERPRISE_SDK_VERSION_2_0"
            12 -> "KNOX_ENTERPRISE_SDK_VERSION_2_1"
            13 -> "KNOX_ENTERPRISE_SDK_VERSION_2_2"
            14 -> "KNOX_ENTERPRISE_SDK_VERSION_2_3"
            15 -> "KNOX_ENTERPRISE_SDK_VERSION_2_4"
            16 -> "KNOX_ENTERPRISE_SDK_VERSION_2_4_1"
            17 -> "KNOX_ENTERPRISE_SDK_VERSION_2_5"
            18 -> "KNOX_ENTERPRISE_SDK_VERSION_2_5_1"
            19 -> "KNOX_ENTERPRISE_SDK_VERSION_2_6"
            20 -> "KNOX_ENTERPRISE_SDK_VERSION_2_7"
            21 -> "KNOX_ENTERPRISE_SDK_VERSION_2_7_1"
            22 -> "KNOX_ENTERPRISE_SDK_VERSION_2_8"
            23 -> "KNOX_ENTERPRISE_SDK_VERSION_2_9"
            24 -> "KNOX_ENTERPRISE_SDK_VERSION_3_0"
            25 -> "KNOX_ENTERPRISE_SDK_VERSION_3_1"
            26 -> "KNOX_ENTERPRISE_SDK_VERSION_3_2"
            27 -> "KNOX_ENTERPRISE_SDK_VERSION_3_2_1"
            28 -> "KNOX_ENTERPRISE_SDK_VERSION_3_3"
            29 -> "KNOX_ENTERPRISE_SDK_VERSION_3_4"
            30 -> "KNOX_ENTERPRISE_SDK_VERSION_3_4_1"
            31 -> "KNOX_ENTERPRISE_SDK_VERSION_3_5"
            32 -> "KNOX_ENTERPRISE_SDK_VERSION_3_6"
            33 -> "KNOX_ENTERPRISE_SDK_VERSION_3_7"
            34 -> "KNOX_ENTERPRISE_SDK_VERSION_3_7_1"
            35 -> "KNOX_ENTERPRISE_SDK_VERSION_3_8"
            36 -> "KNOX_ENTERPRISE_SDK_VERSION_3_9"
            37 -> "KNOX_ENTERPRISE_SDK_VERSION_3_10"
            38 -> "KNOX_ENTERPRISE_SDK_VERSION_3_11"
            else -> {
                // Levels above the table all map to the newest name, so 45 gives ..._3_11. Levels
                // 1 to 5, the 0 failure value and negatives give an empty string.
                if (apiLevel > 38) {
                    "KNOX_ENTERPRISE_SDK_VERSION_3_11"
                } else {
                    ""
                }
            }
        }
    }

    /**
     * Gets device api level supported by this device
     *
     * @param context from current activity
     * @return the api level supported by this device, 0 if unavailable
     */
    fun getApiLevel(context: Context): Int {
        // Stays 0 unless the reflective call returns normally.
        var result = 0
        try {
            val enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context)
            val klass = EnterpriseDeviceManager::class.java
            // Because the method is looked up by name at runtime, a missing getAPILevel raises
            // NoSuchMethodException, which is caught below and yields 0.
            val method = klass.getMethod("getAPILevel")
            // A null or non-Int return makes the cast throw a RuntimeException subclass, which the
            // first catch turns into 0.
            result = method.invoke(enterpriseDeviceManager) as Int
        } catch (e: RuntimeException) {
            result = 0
        } catch (e: InvocationTargetException) {
            result = 0
        } catch (e: IllegalAccessException) {
            result = 0
        } catch (e: NoClassDefFoundError) {
            // NoClassDefFoundError is an Error rather than an Exception, so it needs its own
            // catch; it covers the case where the Knox classes cannot be loaded.
            result = 0
        } catch (e: NoSuchMethodException) {
            result = 0
        }
        return result
    }

    /**
     * Gets device serial number with Knox SDK, if supported.
     *
     * @return device serial number if supported and not null, else null
     */
    fun getSerialNumber2(context: Context): String? {
        AppLogger.logDebug(context, "Get device serial number")
        var serialNumber: String? = null

        // 0 means the lookup failed. The inner check calls getApiLevel again, and that call
        // repeats the reflective lookup and needs a level of at least 2.
        val serialNumberSupported = getApiLevel(context) > 0
        if (serialNumberSupported) {
            try {
                if (getApiLevel(context) >= 2) {
                    val enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context)

                    val devicePolicy = enterpriseDeviceManager.deviceInventory
                    // A null from the inventory is only logged and is returned as null.
                    serialNumber = devicePolicy.serialNumber
                    if (serialNumber == null) {
                        AppLogger.logDebug(context, "Error getting device serial number")
                    }
                } else {
                    AppLogger.logDebug(context, "Device is not allowed to get serial number")
                }
            } catch (e: Exception) {
                // Any exception is swallowed after logging, so callers see only a null result.
                AppLogger.logDebug(context, "Error getting serial number : ${e.message}")
            }
        }
        // Null when the level is 0 or 1, when the inventory gives null, or when the read throws.
        return serialNumber
    }
}
