package app.security

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import app.devicepolicy2.DeviceOwnerChecker
import com.midevan.clientmdm.receivers.DeviceAdminReceiver

/**
 * Checks through the device admin whether the device password can be brought to the policy: the
 * admin must be active, and a strict check on a device owner (Android 8+) also needs the given reset
 * token, active on the device.
 */
class DeviceAdminPasswordChecker(private val context: Context) : PasswordChecker {
    override fun check(token: ByteArray?, strict: Boolean): Boolean {
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val deviceAdmin = ComponentName(context, DeviceAdminReceiver::class.java)
        // An inactive admin fails every check, strict or not.
        if (!dpm.isAdminActive(deviceAdmin)) return false
        // Only a strict check on a complete device owner, on Android 8 or later, goes on to the
        // token.
        if (!strict || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !DeviceOwnerChecker.isCompleteDeviceOwner(context)) return true
        // The token's bytes are not compared: only whether one was given and a token is active.
        return token != null && dpm.isResetPasswordTokenActive(deviceAdmin)
    }
}
