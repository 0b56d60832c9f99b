/*
 * Turns on Knox storage encryption for either the SD card or the device, chosen by the boolean
 * "external" extra, once the active password satisfies DevicePolicyManager's policy. If the
 * password is already sufficient in onCreate, the policy is set and the activity finishes at once.
 * Otherwise it opens the set-new-password screen and schedules a one-shot alarm that relaunches
 * this activity after 10 seconds with the same extra. The check then repeats on each launch until
 * the password suffices. onActivityResult applies the same policy for request code 13 and finishes
 * on any result.
 */
package com.midevan.samsunglibrary.activities

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.admin.DevicePolicyManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.enterprise.DeviceAdminProvider
import com.samsung.android.knox.EnterpriseDeviceManager

class RequireNewPasswordForEncryptionActivity : Activity() {

    companion object
    /**
     * Read from the intent in onCreate and copied into the relaunch intent, so the alarm-started
     * instance targets the same storage.
     */
    private var isExternal: Boolean = false

    /**
     * Every request code finishes the activity; only 13 touches encryption, and only when the
     * password is now sufficient.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            13 -> {
                // Retrieve EnterpriseDeviceManager and DevicePolicyManager instances for Device and Security Policy
                val edm = EnterpriseDeviceManager.getInstance(this)
                val devicePolicyManager = getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager
                val devSecPolicy = edm.deviceSecurityPolicy
                if (devicePolicyManager.isActivePasswordSufficient) {
                    // The external branch requires and enables card encryption; the internal
                    // branch does the same for the device.
                    if (isExternal) {
                        // Enable Required SD card Encryption
                        devSecPolicy.setRequireStorageCardEncryption(DeviceAdminProvider.instance.adminComponent, true)
                        //Enable SD card Encryption
                        devSecPolicy.setExternalStorageEncryption(true)
                    } else {
                        // Enable Required Internal Mobile Encryption
                        devSecPolicy.setRequireDeviceEncryption(DeviceAdminProvider.instance.adminComponent, true)
                        // Enable Internal Encryption
                        devSecPolicy.setInternalStorageEncryption(true)
                    }
                }
            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras isExternal stays false, so internal storage is targeted; getBoolean also
        // gives false when the key is absent.
        intent.extras?.let {
            isExternal = it.getBoolean("external")
        }
        val devicePolicyManager = getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager
        if (devicePolicyManager.isActivePasswordSufficient) {
            // Retrieve EnterpriseDeviceManager instance for Device and Security Policy
            val edm = EnterpriseDeviceManager.getInstance(this)
            val devSecPolicy = edm.deviceSecurityPolicy
            if (devicePolicyManager.isActivePasswordSufficient) {
                // With no admin component the policy calls are skipped, but the activity still
                // finishes below.
                if (DeviceAdminProvider.instance.adminComponent != null) {
                    if (isExternal) {
                        // Enable Required SD card Encryption
                        devSecPolicy.setRequireStorageCardEncryption(DeviceAdminProvider.instance.adminComponent, true)
                        //Enable SD card Encryption
                        devSecPolicy.setExternalStorageEncryption(true)
                    } else {
                        // Enable Required Internal Mobile Encryption
                        devSecPolicy.setRequireDeviceEncryption(DeviceAdminProvider.instance.adminComponent, true)
                        // Enable Internal Encryption
                        devSecPolicy.setInternalStorageEncryption(true)
                    }
                }
            }
            finish()
        } else {
            // The password screen is started without waiting for a result; the alarm below is what
            // brings the check back.
            val encryptionIntent = Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)
            startActivity(encryptionIntent)
            val mgr = getSystemService(ALARM_SERVICE) as AlarmManager
            val intent = Intent(
                    this,
                    RequireNewPasswordForEncryptionActivity::class.java
            )
            intent.action = Intent.ACTION_VIEW
            intent.putExtra("external", isExternal)
            // A mutability flag must be given from Android 12 (S), so FLAG_MUTABLE is added there.
            // From Android 14 FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT is also set, and FLAG_ONE_SHOT
            // lets the pending intent be used once.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT
                else
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_ONE_SHOT
            }
            val pi = PendingIntent.getActivity(applicationContext, 0, intent, flags)
            // RTC_WAKEUP fires at wall-clock now + 10 000 ms even if the device is asleep, e.g. 10
            // seconds after this line runs.
            mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10 * 1000, pi)
        }
    }
}
