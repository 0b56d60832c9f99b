package app.devicepolicy2

import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import app.core.AppLogger
import kiosk.volume.VolumeKioskReceiver

/**
 * Kiosk as device owner: the lock-task allow-list, the system UI features kept while the kiosk
 * runs and the volume buttons. Each text is "" on success, else the error. The flags are the kiosk
 * configuration's, in the order the callers of buildKioskConfig pass them.
 */
object KioskHelper {
    private fun manager(context: Context) = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

    /**
     * Any exception becomes the returned error text instead of propagating; success logs and
     * returns "".
     */
    private inline fun run(context: Context, what: String, action: () -> Unit): String = try {
        action()
        AppLogger.logDebug(context, "DeviceOwner kiosk: $what")
        ""
    } catch (e: Exception) {
        AppLogger.logException(context, e)
        "Kiosk $what: ${e.message}"
    }

    /** Holds the volume where it is in each direction whose button the kiosk does not allow. */
    fun applyKioskOptions(context: Context, allowVolumeUp: Boolean, allowVolumeDown: Boolean) {
        VolumeKioskReceiver.register(context, allowVolumeUp, allowVolumeDown)
    }

    /** Lets the given packages, and this app, run in lock task mode. */
    fun buildKioskPackageText(context: Context, packages: List<*>, receiver: DeviceAdminReceiver): String =
        run(context, "packages $packages") {
            // This app is always added so it can itself run in lock task mode; distinct drops
            // duplicates. Example: ["a", "a"] with this app "p" gives ["a", "p"].
            val allowed = (packages.map { it.toString() } + context.packageName).distinct().toTypedArray()
            manager(context).setLockTaskPackages(ComponentName(context, receiver.javaClass), allowed)
        }

    fun buildKioskConfigText(
        context: Context, receiver: DeviceAdminReceiver, statusBarHidden: Boolean, navigationBarHidden: Boolean,
        allowHomeButton: Boolean, allowAppSwitchButton: Boolean, allowPowerButton: Boolean, allowAppSwitch: Boolean,
        allowNotificationDisplay: Boolean, allowScreenSleep: Boolean
    ): String = run(context, "features") {
        // Example: home allowed, app switch allowed, status bar hidden, nothing else gives HOME or
        // OVERVIEW.
        var features = DevicePolicyManager.LOCK_TASK_FEATURE_NONE
        // Overview and notifications can only be kept together with the home button.
        if (allowHomeButton) features = features or DevicePolicyManager.LOCK_TASK_FEATURE_HOME
        // Either the app-switch button or app switching turns on overview.
        if (allowHomeButton && (allowAppSwitchButton || allowAppSwitch)) features = features or DevicePolicyManager.LOCK_TASK_FEATURE_OVERVIEW
        if (allowHomeButton && allowNotificationDisplay) features = features or DevicePolicyManager.LOCK_TASK_FEATURE_NOTIFICATIONS
        // A visible status bar keeps only the system info, not the notifications.
        if (!statusBarHidden) features = features or DevicePolicyManager.LOCK_TASK_FEATURE_SYSTEM_INFO
        if (allowPowerButton) features = features or DevicePolicyManager.LOCK_TASK_FEATURE_GLOBAL_ACTIONS
        if (allowScreenSleep) features = features or DevicePolicyManager.LOCK_TASK_FEATURE_KEYGUARD
        manager(context).setLockTaskFeatures(ComponentName(context, receiver.javaClass), features)
    }

    /** Quits the kiosk: no package may run in lock task mode any more, and the volume is free. */
    fun getKioskStatusText(context: Context, receiver: DeviceAdminReceiver): String = run(context, "quit") {
        // The volume is freed first, so it is free even when the lock-task calls below throw.
        VolumeKioskReceiver.reset(context)
        val admin = ComponentName(context, receiver.javaClass)
        manager(context).setLockTaskPackages(admin, arrayOf())
        // Features reset after the packages, so a later kiosk starts from no features.
        manager(context).setLockTaskFeatures(admin, DevicePolicyManager.LOCK_TASK_FEATURE_NONE)
    }
}
