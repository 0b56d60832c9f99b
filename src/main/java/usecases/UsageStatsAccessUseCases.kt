package usecases

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import app.helper.SecureKioskHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** This app's name as the launcher shows it. */
class ApplicationNameProvider(private val context: Context) {
    operator fun invoke(): String = context.applicationInfo.loadLabel(context.packageManager).toString()
}

/** Whether the user has given this app access to the usage statistics. */
class UsageStatsAccessChecker(private val context: Context) {
    operator fun invoke(): Boolean {
        val appOps = context.getSystemService(AppOpsManager::class.java)
        // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts, so
        // MODE_DEFAULT is reported as no access.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) ==
            AppOpsManager.MODE_ALLOWED
    }
}

/**
 * Makes the Secure Kiosk visible again; its service is reached off the main thread, since binding
 * waits for the connection.
 */
class KioskDisplayController(private val context: Context) {
    operator fun invoke() {
        // A fresh scope on each call, tied to no lifecycle, so nothing on the caller's side
        // cancels the launch.
        CoroutineScope(Dispatchers.IO).launch { SecureKioskHelper.activateKioskVisibility(context) }
    }
}
