/*
 * Implements DeviceApi and DeviceDetailsProvider mostly by forwarding to a DeviceAndroidApi, so
 * the battery, alarm, device id, screen and OS values come from that object unchanged. The serial
 * number and IMEI are read here directly on every API level instead. Failures in those two reads
 * are logged with the vendor name and returned as null.
 */
package app.device.android

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.telephony.TelephonyManager
import androidx.core.telephony.TelephonyManagerCompat
import app.result.Outcome
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.BatteryStateModel
import mdm.vendor.ExtendedVendor
import logging.ErrorLogger2
import logging.VerboseLogger

/**
 * Holds no state of its own; context and the vendor object serve only the two direct reads and
 * their error logs.
 */
class DeviceInfoDelegate(
    private val context: Context,
    private val constructorApi: ExtendedVendor,
    private val deviceAndroidApi: DeviceAndroidApi,
    private val logVerbose: VerboseLogger,
    private val logErrorWithException: ErrorLogger2,
) : DeviceApi, DeviceDetailsProvider {

    override fun getBatteryState(): BatteryStateModel {
        // Each forwarding method returns the delegate's result as it is and adds no logging of its
        // own.
        return deviceAndroidApi.getBatteryState()
    }

    override suspend fun playAlarm(): Outcome {
        return deviceAndroidApi.playAlarm()
    }

    override fun getManufacturer(): String {
        return deviceAndroidApi.getManufacturer()
    }

    override fun getModel(): String {
        return deviceAndroidApi.getModel()
    }

    /**
     * Returns [Build.getSerial] from Android O, [Build.SERIAL] on older devices,
     * or null if reading the serial fails.
     *
     * @see [Build.getSerial]
     */
    override fun getSerialNumber(): String? {
        // There is no upper version check here, so getSerial is tried on every release from O; any
        // exception, for example when access is refused, is logged with the vendor name and gives
        // null.
        val serialNumberOnRunningDevice = if (SDK_INT >= Build.VERSION_CODES.O) { // >= Android O (8.x)
            try {
                Build.getSerial()
            } catch (e: Exception) {
                logErrorWithException.log(R.string.failed_to_get_serial, e, constructorApi.getVendorName())
                null
            }
        } else Build.SERIAL
        return serialNumberOnRunningDevice.also {
            logVerbose.log("DeviceAndroidApi.getSerialNumber()=$it")
        }
    }

    override fun getAndroidDeviceId(): String? {
        return deviceAndroidApi.getAndroidDeviceId()
    }

    override fun getScreenDimensions(): Triple<Int, Int, Double> {
        return deviceAndroidApi.getScreenDimensions()
    }

    @SuppressLint("MissingPermission")
    override fun getImei(): String? {
        // Queried on every API level; a failure in the service lookup or in getImei is logged and
        // yields null rather than propagating.
        val imei = try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            TelephonyManagerCompat.getImei(tm)
        } catch (e: Exception) {
            logErrorWithException.log(R.string.failed_to_get_imei, e, constructorApi.getVendorName())
            null
        }
        return imei.also {
            logVerbose.log("DeviceAndroidApi.getImei()=$it")
        }
    }

    override fun getOsVersion(): String {
        return deviceAndroidApi.getOsVersion()
    }

    override fun getOsIncremental(): String {
        return deviceAndroidApi.getOsIncremental()
    }
}
