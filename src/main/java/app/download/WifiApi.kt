/*
 * Reports whether Wi-Fi is switched on and looks up the device's Wi-Fi MAC address, which
 * getServerUrl returns. The lookup depends on the Android version. From Android 11 it goes through
 * DevicePolicyManager, and only when the app is device owner. Before that it reads the hardware
 * address of the wlan0 network interface. Both lookups log the value they return. On an exception
 * they log the error and return null.
 */
package app.download

import app.deviceadmin.DeviceAdminApi
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import com.midevan.clientmdm.R
import com.midevan.clientmdm.receivers.DeviceAdminReceiver
import logging.ErrorLogger2
import logging.VerboseLogger
import java.net.NetworkInterface
import java.util.Collections

class WifiApi (
    private val context: Context,
    private val deviceAdminApi: DeviceAdminApi,
    private val logVerbose: VerboseLogger,
    private val logErrorWithException: ErrorLogger2
) : RegistrationState {

    private fun getMacAddressFromNetworkInterfaces(): String? {
        var macAddress: String? = null

        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())

            for (nif in interfaces) {
                // Only the interface named wlan0 is read, in any letter case; if several match,
                // the address of the last one is kept.
                if (!nif.name.equals("wlan0", ignoreCase = true))
                    continue

                // A missing hardware address returns null from the whole method, so the verbose
                // log below is skipped.
                val macBytes = nif.hardwareAddress ?: return null

                val result = StringBuilder()

                for (currentByte in macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A and
                    // 0xFF give "0A:FF:" before the last colon is removed.
                    result.append(String.format("%02X:", currentByte))
                }

                // Drop the trailing separator
                if (result.isNotEmpty()) {
                    result.deleteCharAt(result.length - 1)
                }

                macAddress = result.toString()
            }
        }
        catch (e: Exception) {
            logErrorWithException.log(R.string.log_mdm_device_policy_retrieving_failed, e)
        }

        logVerbose.log("WifiApi.getMacAddressAndroid1()=$macAddress")
        return macAddress
    }

    private fun getMacAddressFromDevicePolicy(): String? {
        var macAddress: String? = null

        try {
            val devicePolicyManager =
                context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            // The query names this app's DeviceAdminReceiver as the admin component; any exception
            // it throws is logged and leaves the result null.
            macAddress = devicePolicyManager
                .getWifiMacAddress(ComponentName(context, DeviceAdminReceiver::class.java))
        }
        catch (e: Exception) {
            logErrorWithException.log(R.string.log_mdm_device_policy_retrieving_failed, e)
        }

        logVerbose.log("WifiApi.getMacAddressDeviceOwner24()=$macAddress")
        return macAddress
    }

    override fun isRegistered(): Boolean {
        val wifiManager = context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager

        // This reports only whether Wi-Fi is switched on, not whether a network is connected.
        val result = wifiManager.isWifiEnabled
        logVerbose.log("WifiApi.isWifiEnabled")

        return result
    }

    // From Android 11 on the MAC address is only available to the device owner
    override fun getServerUrl(): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            /**
             * Without device owner rights no lookup is tried and null is returned.
             */
            if (deviceAdminApi.isDeviceOwner()) getMacAddressFromDevicePolicy() else null
        else
            getMacAddressFromNetworkInterfaces()
}
