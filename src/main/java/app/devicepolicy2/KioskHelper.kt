package app.devicepolicy2

import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import app.core.AppLogger

/**
 * Kiosk as device owner: the lock-task allow-list and the system UI features kept while the kiosk
 * runs. Each text is "" on success, else the error.
 */
object KioskHelper {
    /** Notifications and the status bar drop-down, set before the kiosk features are built. */
    private var notificationsAllowed = false
    private var dropMenuAllowed = false

    private fun manager(context: Context) = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

    private inline fun run(context: Context, what: String, action: () -> Unit): String = try {
        action()
        AppLogger.logDebug(context, "DeviceOwner kiosk: $what")
        ""
    } catch (e: Exception) {
        AppLogger.logException(context, e)
        "Kiosk $what: ${e.message}"
    }

    fun applyKioskOptions(context: Context, notifications: Boolean, dropMenu: Boolean) {
        notificationsAllowed = notifications
        dropMenuAllowed = dropMenu
    }

    /** Lets the given packages, and this app, run in lock task mode. */
    fun buildKioskPackageText(context: Context, packages: List<*>, receiver: DeviceAdminReceiver): String =
        run(context, "packages $packages") {
            val allowed = (packages.map { it.toString() } + context.packageName).distinct().toTypedArray()
            manager(context).setLockTaskPackages(ComponentName(context, receiver.javaClass), allowed)
        }

    fun buildKioskConfigText(
        context: Context, receiver: DeviceAdminReceiver, homeButton: Boolean, recentButton: Boolean,
        statusBarSetting: Boolean, statusControl: Boolean, statusBarFastControl: Boolean, dropMenu: Boolean,
        topAndBottomHeader: Boolean, homeScreen: Boolean
    ): String = run(context, "features") {
        var features = DevicePolicyManager.LOCK_TASK_FEATURE_NONE
        if (homeButton) features = features or DevicePolicyManager.LOCK_TASK_FEATURE_HOME
        if (homeButton && recentButton) features = features or DevicePolicyManager.LOCK_TASK_FEATURE_OVERVIEW
        if (statusBarSetting || topAndBottomHeader) features = features or DevicePolicyManager.LOCK_TASK_FEATURE_SYSTEM_INFO
        if (statusControl) features = features or DevicePolicyManager.LOCK_TASK_FEATURE_GLOBAL_ACTIONS
        if (homeButton && (dropMenu || statusBarFastControl || notificationsAllowed || dropMenuAllowed)) {
            features = features or DevicePolicyManager.LOCK_TASK_FEATURE_NOTIFICATIONS
        }
        if (homeScreen) features = features or DevicePolicyManager.LOCK_TASK_FEATURE_KEYGUARD
        manager(context).setLockTaskFeatures(ComponentName(context, receiver.javaClass), features)
    }

    /** Quits the kiosk: no package may run in lock task mode any more. */
    fun getKioskStatusText(context: Context, receiver: DeviceAdminReceiver): String = run(context, "quit") {
        val admin = ComponentName(context, receiver.javaClass)
        manager(context).setLockTaskPackages(admin, arrayOf())
        manager(context).setLockTaskFeatures(admin, DevicePolicyManager.LOCK_TASK_FEATURE_NONE)
    }
}
