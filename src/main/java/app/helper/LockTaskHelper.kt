/*
 * Puts an activity into lock task mode when the app is a full device owner and takes it out again.
 * Otherwise it only lets the activity appear over the lock screen. lockActivity and unlockActivity
 * mirror each other and branch on the same DeviceOwnerChecker result, so a lock and its unlock
 * take the same path as long as owner status hasn't changed between the calls.
 */
package app.helper

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.view.WindowManager
import app.core.AppLogger
import app.devicepolicy2.DeviceOwnerChecker
import com.midevan.clientmdm.receivers.DeviceAdminReceiver

object LockTaskHelper {
    /**
     * shouldShowOnKeyguard only matters for device owners on API 23 and up, where it disables the
     * keyguard after lock task has started. Non-owners always get show-when-locked, whatever the
     * flag.
     */
    fun lockActivity(activity: Activity, shouldShowOnKeyguard: Boolean) {
        val isDeviceOwner = DeviceOwnerChecker.isCompleteDeviceOwner(activity)
        if (isDeviceOwner) {
            val myDevicePolicyManager = activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            val thisDeviceAdmin = ComponentName(activity, DeviceAdminReceiver::class.java)
            // Lock kiosk mode
            myDevicePolicyManager.setLockTaskPackages(thisDeviceAdmin, arrayOf("com.midevan.clientmdm"))
            AppLogger.logDebug(activity,"Try to start lock on ${activity.javaClass.simpleName}")
            // startLockTask runs only if this activity's package is on the lock task allowlist set
            // just above. Otherwise only the debug log is written, and the keyguard is left alone.
            if (myDevicePolicyManager.isLockTaskPermitted(activity.packageName)) {
                AppLogger.logDebug(activity,"Start lock on ${activity.javaClass.simpleName}")
                activity.startLockTask()
                if (shouldShowOnKeyguard && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    myDevicePolicyManager.setKeyguardDisabled(thisDeviceAdmin, true)
                    AppLogger.logDebug(activity,"Keyguard disabled by ${activity.javaClass.simpleName}")
                }
            }

        } else {
            //Not in device owner mode, we can't lock the screen, however we can show the activity over the keyguard
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // setShowWhenLocked exists from API 27, so older versions set the equivalent
                // window flag instead.
                activity.setShowWhenLocked(true)
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            }
        }
    }

    fun unlockActivity(activity: Activity, shouldEnableKeyguard: Boolean) {
        val isDeviceOwner = DeviceOwnerChecker.isCompleteDeviceOwner(activity)

        if (isDeviceOwner) {
            // Any exception from stopLockTask is logged and swallowed, which also skips the
            // keyguard step below.
            try {
                AppLogger.logDebug(activity,"Try to stop lock on ${activity.javaClass.simpleName}")
                activity.stopLockTask()
                AppLogger.logDebug(activity,"Stop lock on ${activity.javaClass.simpleName}")
                val myDevicePolicyManager = activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                val thisDeviceAdmin = ComponentName(activity, DeviceAdminReceiver::class.java)
                // The keyguard is re-enabled only when asked. Callers that disabled it through
                // lockActivity must pass true here to undo it.
                if (shouldEnableKeyguard && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    myDevicePolicyManager.setKeyguardDisabled(thisDeviceAdmin, false)
                    AppLogger.logDebug(activity,"Keyguard enabled by ${activity.javaClass.simpleName}")
                }
            } catch (ex: Exception) {
                AppLogger.logDebug(activity,"Error while calling stopLockTask : ${ex.message}")
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                activity.setShowWhenLocked(false)
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            }
        }
    }

}
