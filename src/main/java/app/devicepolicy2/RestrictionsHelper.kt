/*
 * Applies, lifts and reads back the device restrictions held in a LegacyRestrictions record. apply
 * first works through the userRestrictions table, then the camera, screen capture, two hidden
 * packages and the permission policy. It skips each field that is -1 and runs each step in its own
 * try, so one failure does not stop the rest. readRestrictions maps the device's current state
 * back into a record. getAdvancedPolicyText and getEnrollmentText each switch a single user
 * restriction through setRestriction.
 */
package app.devicepolicy2

import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.UserManager
import app.config.LegacyRestrictions
import app.core.AppLogger

/**
 * Device restrictions as device owner: each LegacyRestrictions field is a user restriction, a
 * camera or screen-capture switch, a hidden store application or the permission policy. 1 allows,
 * 0 restricts, -1 leaves the setting as it is. The texts returned are "" on success, else the
 * errors met.
 */
object RestrictionsHelper {
    private const val MARKET_PACKAGE = "com.android.vending"
    private const val YOUTUBE_PACKAGE = "com.google.android.youtube"

    /**
     * Each entry pairs a field getter with the user restriction that stands for it: 0 adds the
     * restriction and 1 clears it. Steps run, and errors are listed, in this order.
     * readRestrictions names the same keys one by one, so a new entry here needs a matching line
     * there.
     */
    private val userRestrictions: List<Pair<(LegacyRestrictions) -> Int, String>> = listOf(
        LegacyRestrictions::getAllowAirplaneMode to UserManager.DISALLOW_AIRPLANE_MODE,
        LegacyRestrictions::getAllowBluetooth to UserManager.DISALLOW_BLUETOOTH,
        LegacyRestrictions::getAllowBluetoothOutgoingSharing to UserManager.DISALLOW_BLUETOOTH_SHARING,
        LegacyRestrictions::getAllowFactoryReset to UserManager.DISALLOW_FACTORY_RESET,
        LegacyRestrictions::getAllowGps to UserManager.DISALLOW_SHARE_LOCATION,
        LegacyRestrictions::getAllowInstallApps to UserManager.DISALLOW_INSTALL_APPS,
        LegacyRestrictions::getAllowModifyAccounts to UserManager.DISALLOW_MODIFY_ACCOUNTS,
        LegacyRestrictions::getAllowNfcOutgoingFileSharing to UserManager.DISALLOW_OUTGOING_BEAM,
        LegacyRestrictions::getAllowNonMarketApplicationInstall to UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES,
        LegacyRestrictions::getAllowRoamingData to UserManager.DISALLOW_DATA_ROAMING,
        LegacyRestrictions::getAllowSms to UserManager.DISALLOW_SMS,
        LegacyRestrictions::getAllowTethering to UserManager.DISALLOW_CONFIG_TETHERING,
        LegacyRestrictions::getAllowUninstallApps to UserManager.DISALLOW_UNINSTALL_APPS,
        LegacyRestrictions::getAllowUsbDebug to UserManager.DISALLOW_DEBUGGING_FEATURES,
        LegacyRestrictions::getAllowUsbMassStorage to UserManager.DISALLOW_USB_FILE_TRANSFER,
        LegacyRestrictions::getAllowWifi to UserManager.DISALLOW_CONFIG_WIFI,
    )

    private fun manager(context: Context) = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

    /**
     * The component is built from the receiver's runtime class, so it names the actual receiver
     * subclass passed in.
     */
    private fun admin(context: Context, receiver: DeviceAdminReceiver) = ComponentName(context, receiver.javaClass)

    /** Applies every field that is not -1. */
    fun getRestrictionsText(context: Context, restrictions: LegacyRestrictions, receiver: DeviceAdminReceiver): String =
        apply(context, admin(context, receiver), restrictions, false)

    /** Lifts every restriction whose field is not -1. */
    fun getRestrictionsDiffText(context: Context, restrictions: LegacyRestrictions, receiver: DeviceAdminReceiver): String =
        apply(context, admin(context, receiver), restrictions, true)

    /**
     * When clear is true, every step that is not skipped takes its allowed branch. For example,
     * allowWifi 0 adds DISALLOW_CONFIG_WIFI when applying, but the same 0 clears it when clearing,
     * and -1 leaves it untouched in both cases.
     */
    private fun apply(context: Context, admin: ComponentName, restrictions: LegacyRestrictions, clear: Boolean): String {
        val dpm = manager(context)
        val errors = mutableListOf<String>()
        // Local helper that shares errors and clear with apply; the Boolean handed to action means
        // allowed.
        fun step(value: Int, name: String, action: (Boolean) -> Unit) {
            if (value == -1) return
            try {
                // A failure is logged and recorded under the step's name, and the loop goes on
                // with the next step.
                action(clear || value == 1)
            } catch (e: Exception) {
                AppLogger.logException(context, e)
                errors.add("$name: ${e.message}")
            }
        }
        userRestrictions.forEach { (value, key) ->
            step(value(restrictions), key) { allowed ->
                if (allowed) dpm.clearUserRestriction(admin, key) else dpm.addUserRestriction(admin, key)
            }
        }
        // The allowed flag is inverted for the disable-style setters: allowed true passes false to
        // setCameraDisabled.
        step(restrictions.allowCamera, "camera") { dpm.setCameraDisabled(admin, !it) }
        step(restrictions.allowScreenshot, "screenshot") { dpm.setScreenCaptureDisabled(admin, !it) }
        // The store apps are hidden, not uninstalled. The package name serves as the step name, so
        // errors name the package.
        step(restrictions.allowAndroidMarket, MARKET_PACKAGE) { dpm.setApplicationHidden(admin, MARKET_PACKAGE, !it) }
        step(restrictions.allowYoutube, YOUTUBE_PACKAGE) { dpm.setApplicationHidden(admin, YOUTUBE_PACKAGE, !it) }
        // The lambda ignores the allowed flag. When applying, the field's own value is passed as
        // the policy; when clearing, the value matters only in that -1 skips the step, and the
        // policy is reset to prompt.
        step(restrictions.appPolicyPermissionValue, "permission policy") {
            dpm.setPermissionPolicy(admin, if (clear) DevicePolicyManager.PERMISSION_POLICY_PROMPT else restrictions.appPolicyPermissionValue)
        }
        // The error list is logged even when it is empty.
        AppLogger.logDebug(context, "DeviceOwner restrictions " + (if (clear) "cleared" else "applied") + ", errors: $errors")
        return errors.joinToString(", ")
    }

    /** Reads back what the device holds; the browser is not controlled here and stays -1. */
    fun readRestrictions(context: Context, receiver: DeviceAdminReceiver): LegacyRestrictions {
        val admin = admin(context, receiver)
        val dpm = manager(context)
        // Only restrictions this admin has set appear in the bundle; a missing key reads as false
        // and so maps to allowed.
        val set = dpm.getUserRestrictions(admin)
        // true maps to 0 and false to 1, so the fields read here are never -1.
        fun allowed(restricted: Boolean) = if (restricted) 0 else 1
        // The fields assigned below overwrite these constructor values; every other field keeps
        // what is passed here.
        val restrictions = LegacyRestrictions(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (1 shl 22) - 1, null)
        restrictions.allowAirplaneMode = allowed(set.getBoolean(UserManager.DISALLOW_AIRPLANE_MODE))
        restrictions.allowBluetooth = allowed(set.getBoolean(UserManager.DISALLOW_BLUETOOTH))
        restrictions.allowBluetoothOutgoingSharing = allowed(set.getBoolean(UserManager.DISALLOW_BLUETOOTH_SHARING))
        restrictions.allowFactoryReset = allowed(set.getBoolean(UserManager.DISALLOW_FACTORY_RESET))
        restrictions.allowGps = allowed(set.getBoolean(UserManager.DISALLOW_SHARE_LOCATION))
        restrictions.allowInstallApps = allowed(set.getBoolean(UserManager.DISALLOW_INSTALL_APPS))
        restrictions.allowModifyAccounts = allowed(set.getBoolean(UserManager.DISALLOW_MODIFY_ACCOUNTS))
        restrictions.allowNfcOutgoingFileSharing = allowed(set.getBoolean(UserManager.DISALLOW_OUTGOING_BEAM))
        restrictions.allowNonMarketApplicationInstall = allowed(set.getBoolean(UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES))
        restrictions.allowRoamingData = allowed(set.getBoolean(UserManager.DISALLOW_DATA_ROAMING))
        restrictions.allowSms = allowed(set.getBoolean(UserManager.DISALLOW_SMS))
        restrictions.allowTethering = allowed(set.getBoolean(UserManager.DISALLOW_CONFIG_TETHERING))
        restrictions.allowUninstallApps = allowed(set.getBoolean(UserManager.DISALLOW_UNINSTALL_APPS))
        restrictions.allowUsbDebug = allowed(set.getBoolean(UserManager.DISALLOW_DEBUGGING_FEATURES))
        restrictions.allowUsbMassStorage = allowed(set.getBoolean(UserManager.DISALLOW_USB_FILE_TRANSFER))
        restrictions.allowWifi = allowed(set.getBoolean(UserManager.DISALLOW_CONFIG_WIFI))
        // Read from this admin's disabled flags and inverted in the same way as the user
        // restrictions.
        restrictions.allowCamera = allowed(dpm.getCameraDisabled(admin))
        restrictions.allowScreenshot = allowed(dpm.getScreenCaptureDisabled(admin))
        // A hidden store package reads as 0 and a visible one as 1.
        restrictions.allowAndroidMarket = allowed(dpm.isApplicationHidden(admin, MARKET_PACKAGE))
        restrictions.allowYoutube = allowed(dpm.isApplicationHidden(admin, YOUTUBE_PACKAGE))
        // Stored as the raw policy value, which is the form apply passes back to
        // setPermissionPolicy.
        restrictions.appPolicyPermissionValue = dpm.getPermissionPolicy(admin)
        return restrictions
    }

    /** Safe mode: allowed lifts the safe-boot restriction. */
    fun getAdvancedPolicyText(context: Context, receiver: DeviceAdminReceiver, allowed: Boolean): String =
        setRestriction(context, admin(context, receiver), UserManager.DISALLOW_SAFE_BOOT, allowed)

    /** Multi-user: allowed lifts the add-user restriction. */
    fun getEnrollmentText(context: Context, receiver: DeviceAdminReceiver, allowed: Boolean): String =
        setRestriction(context, admin(context, receiver), UserManager.DISALLOW_ADD_USER, allowed)

    /**
     * Used by both the safe boot and the add user switches; an error text starts with the
     * restriction key.
     */
    private fun setRestriction(context: Context, admin: ComponentName, key: String, allowed: Boolean): String = try {
        val dpm = manager(context)
        if (allowed) dpm.clearUserRestriction(admin, key) else dpm.addUserRestriction(admin, key)
        ""
    } catch (e: Exception) {
        AppLogger.logException(context, e)
        "$key: ${e.message}"
    }
}
