/*
 * Reads device facts from Android system services and Build constants, and plays a short alarm, as
 * an implementation of DeviceAndroidApi. Most getters choose a code path by SDK_INT and log their
 * result through the verbose logger. The serial, IMEI and device-id getters catch read failures
 * and return null instead of throwing. playAlarm is the only suspending method: it raises the
 * music stream to its maximum, plays a default alert for five seconds, then restores the previous
 * volume and reports an Outcome. The vendor object is used only to add its name to error logs.
 */
package app.device.android

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.Point
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.telephony.TelephonyManagerCompat
import app.core.Message
import app.result.ErrorCause
import app.result.Outcome
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.BatteryStateModel
import mdm.vendor.MdmVendor
import kotlinx.coroutines.delay
import logging.ErrorLogger2
import logging.InfoLogger
import logging.VerboseLogger
import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt

class AndroidDeviceApi(
    private val context: Context,
    private val constructorApi: MdmVendor,
    private val logVerbose: VerboseLogger,
    private val logInfo: InfoLogger,
    private val logErrorWithException: ErrorLogger2,
) : DeviceAndroidApi {

    /**
     * Returns charge as a percentage and a charging flag whose meaning depends on the version:
     * from O on it is true only for status CHARGING, so a full battery on a charger reports false.
     */
    override fun getBatteryState(): BatteryStateModel {
        return if (SDK_INT >= Build.VERSION_CODES.O) {
            val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            val capacity = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            val status = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
            val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING

            BatteryStateModel(
                charge = capacity,
                isCharging = isCharging
            )
        } else {
            // Legacy approach for older devices
            val batteryStatus = ContextCompat.registerReceiver(
                context,
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )!!

            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED only returns the
            // last broadcast, and the !! above throws if there is none. A missing level gives -1.
            val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            // EXTRA_PLUGGED returns 0 if unplugged, else a constant value (AC=1, USB=2, Wireless=4).
            val plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            // Here charging means plugged in at all: plugged 2 (USB) gives true, while 0 or the -1
            // default gives false, whatever the charge status is.
            val isPluggedIn = plugged > 0

            BatteryStateModel(
                charge = level,
                isCharging = isPluggedIn
            )
        }
    }

    override suspend fun playAlarm(): Outcome {
        return try {
            logInfo.log(R.string.playing_alarm)
            // 1. Set volume to 100% for the MUSIC stream
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The current volume is saved before any change so that the finally block below can
            // put it back.
            val originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Scaling by 100/100 keeps the full maximum; for example, a maximum of 15 gives 1500 /
            // 100 = 15.
            val targetVolume = (maxVolume * 100) / 100
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0)
            // The volume is already raised when this try starts, so the finally restores it on
            // every exit, including the early null-URI return and any exception thrown during
            // playback or delay.
            try {

            // 2. Retrieve the default alarm sound
            val alert: Uri? =
                Settings.System.DEFAULT_ALARM_ALERT_URI
                    ?: Settings.System.DEFAULT_RINGTONE_URI
                    ?: Settings.System.DEFAULT_NOTIFICATION_URI

            // Check if a valid URI was found
            if (alert == null) {
                return Outcome.Error(
                    ErrorCause.ResourceError(Message.FormattedString(R.string.could_not_get_uri))
                )
            }

            // MediaPlayer.create returns null when the sound cannot be prepared; the next call
            // then throws, and the outer catch returns an Error.
            val mediaPlayer = MediaPlayer.create(context, alert)
            mediaPlayer.setVolume(1.0f, 1.0f)
            mediaPlayer.start()

            val durationSeconds = 5
            logInfo.log(R.string.playing_alarm_for, durationSeconds)
            // Five seconds becomes 5000 ms; delay suspends the coroutine rather than blocking the
            // thread.
            delay(durationSeconds * 1000L)

            mediaPlayer.stop()
            mediaPlayer.release()
            } finally {
                // 4. Restore original volume
                logInfo.log(R.string.resored_original_volume, originalVolume)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0)
            }

            // Success is reached only after playback has run its full duration and the finally has
            // restored the volume.
            Outcome.Success(Unit)

        } catch (e: Exception) {
            // Any exception, including one thrown from the finally block, is logged and returned
            // as an ExceptionError that carries the exception.
            logErrorWithException.log(R.string.failed_to_play_alarm, e)
            Outcome.Error(
                ErrorCause.ExceptionError(Message.FormattedString(R.string.error_failed_to_play_alarm, e))
            )
        }
    }

    override fun getManufacturer(): String {
        return Build.MANUFACTURER.also {
            logVerbose.log("DeviceAndroidApi.getManufacturer()=$it")
        }
    }

    override fun getModel(): String {
        return Build.MODEL.also {
            logVerbose.log("DeviceAndroidApi.getModel()=$it")
        }
    }

    /**
     * Returns null from Android 10 (Q) on, [Build.getSerial] from Android O and [Build.SERIAL]
     * on older devices, or null if reading the serial fails.
     *
     * @see android.os.Build#getSerial()
     */
    override fun getSerialNumber(): String? {
        // Example: on Android 9 getSerial is tried, and if it throws, the failure is logged with
        // the vendor name and null is returned; Android 7 reads the Build.SERIAL field; Android 10
        // and later skip the read and return null.
        val serialNumberOnRunningDevice = if (SDK_INT < Build.VERSION_CODES.Q) { // < Android 10
            if (SDK_INT >= Build.VERSION_CODES.O) { // >= Android O (8.x)
                try {
                    Build.getSerial()
                } catch (e: Exception) {
                    logErrorWithException.log(R.string.failed_to_get_serial, e, constructorApi.getVendorName())
                    null
                }
            } else Build.SERIAL
        } else null
        return serialNumberOnRunningDevice.also {
            logVerbose.log("DeviceAndroidApi.getSerialNumber()=$it")
        }
    }


    /**
     * Reads android_id from content://com.google.android.gsf.gservices and returns it as an
     * upper-case hex string, or null if it cannot be read.
     */
    override fun getAndroidDeviceId(): String? {
        var cursor: Cursor? = null
        var value: String? = null
        try {
            // The query passes android_id as a selection argument and expects the value in the
            // second column of the first row.
            cursor = context.contentResolver.query(
                "content://com.google.android.gsf.gservices".toUri(), null, null,
                arrayOf("android_id"), null
            )
            if (cursor != null && cursor.moveToFirst() && cursor.columnCount >= 2) {
                // toLong throws on a null or non-numeric value, and the catch below then leaves
                // value null.
                val id = cursor.getString(1).toLong()

                // Example: an id of 255 gives "FF"; a negative id is printed as its 64-bit two's
                // complement, so -1 gives "FFFFFFFFFFFFFFFF".
                value = java.lang.Long.toHexString(id).uppercase(Locale.FRANCE)
            }
        } catch (e: Exception) {
            logErrorWithException.log(R.string.can_not_retrieve_device_id, e)
        } finally {
            // The cursor is closed on both the success path and the failure path.
            cursor?.close()
        }
        return value.also {
            logVerbose.log("DeviceAndroidApi.getAndroidDeviceId()=$it")
        }
    }

    /**
     * Returns width and height of the full display in pixels, including system bars, plus the
     * diagonal in inches.
     */
    override fun getScreenDimensions(): Triple<Int, Int, Double> {
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // dm is used only for its orientation (widthPixels against heightPixels) and its xdpi and
        // ydpi densities.
        val dm = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(dm)

        val screenWidth: Int
        val screenHeight: Int

        if (SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.maximumWindowMetrics
            val bounds = windowMetrics.bounds

            // The values are kept as they are only when both dm and the bounds are portrait; any
            // other case swaps them. Example: dm 2200x1080 with bounds 2340x1080 gives width 1080
            // and height 2340.
            if (dm.heightPixels > dm.widthPixels && bounds.height() > bounds.width()) {
                screenWidth = bounds.width()
                screenHeight = bounds.height()
            } else {
                screenWidth = bounds.height()
                screenHeight = bounds.width()
            }
        } else {
            @Suppress("DEPRECATION")
            val realSize = Point()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealSize(realSize)

            // Same orientation rule as above, applied to the real display size on versions before
            // R.
            if (dm.heightPixels > dm.widthPixels && realSize.y > realSize.x) {
                screenWidth = realSize.x
                screenHeight = realSize.y
            } else {
                screenWidth = realSize.y
                screenHeight = realSize.x
            }
        }

        // Example: 1080 x 2340 px at 400 dpi on both axes gives 2.7 and 5.85 inches, so the
        // diagonal is sqrt(7.29 + 34.22) ≈ 6.44.
        val screenWidthInch = screenWidth.toFloat() / dm.xdpi
        val screenHeightInch = screenHeight.toFloat() / dm.ydpi
        val screenSizeInch = sqrt(
            screenWidthInch.toDouble().pow(2.0) + screenHeightInch.toDouble().pow(2.0)
        )

        logVerbose.log("DeviceAndroidApi.screenDimensions()=(w=$screenWidth, h=$screenHeight, s=$screenSizeInch)")
        return Triple(screenWidth, screenHeight, screenSizeInch)
    }

    /**
     * The IMEI is only requested before Android P; on newer versions null is returned.
     */
    @SuppressLint("MissingPermission")
    override fun getImei(): String? {
        // Android P and later skip the telephony query and return null without logging an error;
        // below P, a failure such as a missing permission is logged with the vendor name.
        val shouldGetImeiFromTelephonyManager = SDK_INT < Build.VERSION_CODES.P
        val imei = if (shouldGetImeiFromTelephonyManager) {
            try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                TelephonyManagerCompat.getImei(tm)
            } catch (e: Exception) {
                logErrorWithException.log(R.string.failed_to_get_imei, e, constructorApi.getVendorName())
                null
            }
        } else null
        return imei.also {
            logVerbose.log("DeviceAndroidApi.getImei()=$it")
        }
    }

    override fun getOsVersion(): String {
        return android.os.Build.VERSION.RELEASE.also {
            logVerbose.log("DeviceAndroidApi.getOSVersion()=$it")
        }
    }

    override fun getOsIncremental(): String {
        return Build.VERSION.INCREMENTAL.also {
            logVerbose.log("DeviceAndroidApi.getOSVersion()=$it")
        }
    }
}
