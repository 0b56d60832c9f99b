package device

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import app.prefs.AppDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The device's IMEI for registration: the one the store keeps (set from managed configuration),
 * else the one the telephony service reports when the agent may read it; null when neither is
 * known.
 */
class DeviceImeiProvider(private val context: Context) {
    /**
     * Computed once, when the provider is built. A blank stored IMEI falls back to the telephony
     * read, and nothing here updates the value afterwards.
     */
    val deviceImeiFlow: StateFlow<String?> = MutableStateFlow(AppDataStore.deviceImei.ifBlank { readImei() })

    /**
     * A SecurityException, raised when the IMEI may not be read, gives null, as does a blank IMEI.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    private fun readImei(): String? = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.imei?.ifBlank { null }
    } catch (e: SecurityException) {
        null
    }
}
