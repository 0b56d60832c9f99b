package app.lock

import android.app.admin.DevicePolicyManager
import android.content.Context
import app.core.Message
import app.result.ConnectionFailure
import app.result.Outcome
import com.midevan.clientmdm.R

/** Locks the screen now, as the device admin may (LockDevice command, blocking worker). */
class LockDevice(private val context: Context) {
    fun lock(): Outcome =
        try {
            (context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager).lockNow()
            Outcome.Success(Unit)
        } catch (e: SecurityException) {
            Outcome.Error(ConnectionFailure(Message.FormattedString(R.string.lock_device_error, e.message ?: "")))
        }
}
