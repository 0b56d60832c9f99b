package app.device.android

import app.result.Outcome
import com.midevan.clientmdm.domain.models.BatteryStateModel

/** The device's own facts and its ring alarm, as the device repository reads them. */
interface DeviceApi {
    fun getBatteryState(): BatteryStateModel

    /**
     * Suspends, so call it from a coroutine; the outcome reports how the alarm went.
     */
    suspend fun playAlarm(): Outcome

    fun getManufacturer(): String

    fun getModel(): String

    /**
     * Nullable: callers must handle a serial, Android ID or IMEI that is missing.
     */
    fun getSerialNumber(): String?

    fun getAndroidDeviceId(): String?

    /** Width and height in pixels, and the diagonal in inches. */
    fun getScreenDimensions(): Triple<Int, Int, Double>

    fun getImei(): String?

    fun getOsVersion(): String

    fun getOsIncremental(): String
}

/** The plain Android implementation, which the device-owner layer wraps. */
interface DeviceAndroidApi : DeviceApi

/** The device-owner layer. */
interface DeviceDetailsProvider : DeviceApi
