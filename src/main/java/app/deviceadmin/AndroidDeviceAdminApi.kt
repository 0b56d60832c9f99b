/*
 * Answers the DeviceAdminApi questions from the platform services, which the getters look up again
 * on each call. isDeviceOwner defers to DeviceOwnerChecker.
 */
package app.deviceadmin

import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import app.devicepolicy2.DeviceOwnerChecker

/** DeviceAdminApi read from DevicePolicyManager and ActivityManager. */
class AndroidDeviceAdminApi(private val context: Context) : DeviceAdminApi {
    private val devicePolicyManager get() = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
    private val activityManager get() = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    /**
     * True for every lock task state other than NONE, pinned as well as locked.
     */
    override fun isLockTaskActive(): Boolean = activityManager.lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE

    override fun isAdminActive(): Boolean =
        devicePolicyManager.isAdminActive(ComponentName(context, "com.midevan.clientmdm.receivers.DeviceAdminReceiver"))

    override fun isDeviceOwner(): Boolean = DeviceOwnerChecker.isCompleteDeviceOwner(context)

    /**
     * The deprecated boolean form of the lock task check, read directly from ActivityManager.
     */
    @Suppress("DEPRECATION")
    override fun isInLockTaskMode(): Boolean = activityManager.isInLockTaskMode
}
