/*
 * Builds one DeviceInformation per call by querying the telephony, device policy, keyguard, Wi-Fi
 * and package services, the display resources, the two repositories and the stored licence keys in
 * one pass, with nothing cached between calls. Reads that can throw SecurityException go through
 * read, which puts in a fallback so that one refused value does not stop the whole report. Values
 * that need an active device admin are computed only after isAdminActive has been checked.
 */
package app.activesync

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import app.devicepolicy.MemoryRepository
import app.devicepolicy.PermissionRepository
import app.devicepolicy2.DeviceOwnerChecker
import app.prefs.AppDataStore
import com.midevan.clientmdm.receivers.DeviceAdminReceiver

/**
 * Reads the device's current state for the check-in report and the GetDeviceInfo result: its
 * identifiers, SIM and network, memory, screen, administration state and the licence key hashes
 * the agent keeps. A value the platform refuses to give (missing permission) is reported empty.
 * Storage sizes come from the memory repository: the internal storage and the SD card; whether the
 * agent holds every permission it asks for comes from the permission repository.
 */
class DeviceInformationProvider(
    private val context: Context,
    private val memoryRepository: MemoryRepository,
    private val permissionRepository: PermissionRepository,
) {

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getDeviceInformation(): DeviceInformation {
        // Nullable because a device may have no telephony service; every use goes through ?. and
        // falls back to an empty string, false or SIM_STATE_UNKNOWN.
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val admin = ComponentName(context, DeviceAdminReceiver::class.java)
        // Read once and used three times: it is reported as it is, and through && it stops the
        // password-sufficiency and reset-token queries from running at all when the receiver is
        // not an active admin.
        val adminActive = dpm.isAdminActive(admin)
        // Height and width are reported in pixels, but the tablet flag uses smallestScreenWidthDp:
        // a screen whose shorter side is 360 dp reports false, and one of 600 dp or more reports
        // true.
        val metrics = context.resources.displayMetrics
        val internal = memoryRepository.memoryInfo
        // May be null when there is no SD card; both of its sizes are then reported as 0.
        val sdCard = memoryRepository.memoryInfoSnapshot
        // The arguments are positional, so their order must match DeviceInformation's constructor.
        // maxMemory is this process's heap limit, not the device's RAM. Encryption status, SIM
        // state and data network type are sent as their integer codes in text.
        return DeviceInformation(
            read("") { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else Build.SERIAL }!!,
            read("") { telephony?.imei } ?: "",
            read(false) { telephony?.isNetworkRoaming } ?: false,
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY),
            Build.MANUFACTURER,
            Build.MODEL,
            (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceLocked,
            telephony?.simCountryIso ?: "",
            telephony?.simOperatorName ?: "",
            telephony?.networkOperatorName ?: "",
            read("") { telephony?.dataNetworkType?.toString() } ?: "",
            read("") { telephony?.simSerialNumber } ?: "",
            (telephony?.simState ?: TelephonyManager.SIM_STATE_UNKNOWN).toString(),
            read("") { telephony?.subscriberId } ?: "",
            read("") { telephony?.line1Number } ?: "",
            AppDataStore.licenseKey,
            Build.VERSION.RELEASE,
            Build.DISPLAY,
            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.isWifiEnabled ?: false,
            internal.totalSizeInBytes,
            internal.availableSizeInBytes,
            Runtime.getRuntime().maxMemory(),
            sdCard?.availableSizeInBytes ?: 0L,
            sdCard?.totalSizeInBytes ?: 0L,
            dpm.storageEncryptionStatus.toString(),
            false,
            adminActive && read(false) { dpm.isActivePasswordSufficient }!!,
            metrics.heightPixels,
            metrics.widthPixels,
            context.resources.configuration.smallestScreenWidthDp >= 600,
            adminActive,
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
            "",
            AppDataStore.licenseKey,
            DeviceOwnerChecker.isCompleteDeviceOwner(context),
            permissionRepository.hasAllPermissions(),
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            AppDataStore.premiumLicenseKey,
            AppDataStore.sha256SamsungBackwardLicence,
            AppDataStore.sha256SamsungKpeLicence,
            adminActive && read(false) { dpm.isResetPasswordTokenActive(admin) }!!,
            (context.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0,
        )
    }

    /**
     * Returns the lambda's value, which may itself be null when telephony is absent. Only a
     * SecurityException is replaced by fallback; any other exception reaches the caller.
     */
    private fun <T> read(fallback: T, value: () -> T): T = try {
        value()
    } catch (e: SecurityException) {
        fallback
    }
}
