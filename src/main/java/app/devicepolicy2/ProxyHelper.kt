/*
 * Sets or clears the device's recommended global proxy through DevicePolicyManager. Both public
 * calls go through setProxy, which builds the ProxyInfo inside its try. A port that does not parse
 * is therefore reported in the returned text in the same way as a platform error.
 */
package app.devicepolicy2

import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.net.ProxyInfo
import app.config.DeviceOwnerProxy
import app.core.AppLogger

/**
 * The device's global HTTP proxy as device owner. Returns "" on success, else the error.
 */
object ProxyHelper {

    /**
     * For example, a serverPort of "8080" becomes 8080; text that is not a number throws
     * NumberFormatException, which setProxy catches.
     */
    fun applyProxyConfig(context: Context, receiver: DeviceAdminReceiver, proxy: DeviceOwnerProxy): String =
        setProxy(context, receiver) { ProxyInfo.buildDirectProxy(proxy.serverAddress, proxy.serverPort.toInt()) }

    /** Clears the global proxy. */
    fun getProxyLabelText(context: Context, receiver: DeviceAdminReceiver): String = setProxy(context, receiver) { null }

    private fun setProxy(context: Context, receiver: DeviceAdminReceiver, build: () -> ProxyInfo?): String = try {
        val proxy = build()
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // A null proxy, as passed by getProxyLabelText, removes the recommended global proxy.
        dpm.setRecommendedGlobalProxy(ComponentName(context, receiver.javaClass), proxy)
        AppLogger.logDebug(context, "DeviceOwner global proxy set to $proxy")
        ""
    } catch (e: Exception) {
        AppLogger.logException(context, e)
        "Proxy: ${e.message}"
    }
}
