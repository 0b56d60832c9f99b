/*
 * Shows a non-cancelable dialog asking for usage-stats access when the injected checker reports it
 * missing. It then opens the system usage-access settings screen and finishes once access is
 * confirmed. The companion flags are shared by every instance and gate start, so no new launch
 * happens while one is in the foreground or waiting on settings. onDestroy shows the kiosk display
 * whenever access is granted by then.
 */
package com.midevan.common.presenter.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.midevan.common.R
import javax.inject.Inject
import usecases.ApplicationNameProvider
import usecases.KioskDisplayController
import usecases.UsageStatsAccessChecker
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UsageStatsAccessActivity : BaseActivity() {

    companion object {

        /**
         * Volatile so that start sees writes made on other threads, such as the IO coroutine that
         * clears isRequestingPermission.
         */
        @Volatile
        private var resumed = false

        @Volatile
        private var isRequestingPermission = false

        /**
         * Does nothing while an instance is resumed or waiting on the settings screen, so repeated
         * calls don't stack copies. NEW_TASK lets a non-activity context launch it, and CLEAR_TOP
         * drops any activities above an existing instance.
         */
        fun start(context: Context) {
            if (!resumed && !isRequestingPermission) {
                val intent = Intent(
                        context,
                        UsageStatsAccessActivity::class.java
                )
                intent.action = Intent.ACTION_VIEW
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent)
            }
        }
    }

    @Inject lateinit var displayKiosk: KioskDisplayController
    @Inject lateinit var getApplicationName: ApplicationNameProvider
    @Inject lateinit var isUsageStatsAccessGranted: UsageStatsAccessChecker
    @Inject lateinit var log: Logger

    private var dialog: AlertDialog? = null

    /**
     * Returns the checker's answer. When access is denied, it keeps the dialog in the dialog
     * field, whose non-null value onPause treats as still asking. When access is granted, it
     * finishes the activity.
     */
    private fun checkUsageStatsAccess(): Boolean {
        val isGranted = isUsageStatsAccessGranted()
        if (!isGranted) {
            val name = getApplicationName()
            dialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setTitle(name)
                    .setMessage(getString(R.string.usage_stats_access_request, name))
                    .setPositiveButton(R.string.ok) { dialog, which -> onPermissionDialogConfirmed(dialog, which) }
                    .setCancelable(false)
                    .create()
                    .apply {
                        show()
                    }
        }
        if (isGranted) finish()
        return isGranted
    }

    private fun onPermissionDialogConfirmed(dialog: DialogInterface?, which: Int) {
        log.d("UsageStatsAccessActivity: request permission")
        // Cleared before settings opens so that the onPause caused by the settings screen does not
        // finish this activity.
        this.dialog = null
        isRequestingPermission = true
        startActivityForResult(
                Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                42
        )
        // Fallback if no result comes back: after 30 000 ms the flag is released and the activity
        // finishes, even if settings is still open.
        CoroutineScope(Dispatchers.IO).launch {
            delay(30 * 1000)
            isRequestingPermission = false
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        isRequestingPermission = false
        // Only request code 42 re-checks access; a result that is still denied shows the dialog
        // again.
        if (requestCode == 42) {
            val isGranted = checkUsageStatsAccess()
            log.d("UsageStatsAccessActivity: permission ${if (isGranted) "granted" else "not granted"}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log.d("UsageStatsAccessActivity.onCreate")
        resumed = false
        isRequestingPermission = false
        // Check usage stats access
        checkUsageStatsAccess()
    }

    override fun onDestroy() {
        super.onDestroy()
        log.d("UsageStatsAccessActivity.onDestroy")
        // Dismissing here keeps the dialog window from outliving the activity.
        dialog?.dismiss()
        // The kiosk display is shown only if access was granted by the time the activity is
        // destroyed, whichever path finished it.
        if (isUsageStatsAccessGranted()) {
            displayKiosk()
        }
    }

    override fun onPause() {
        super.onPause()
        log.d("UsageStatsAccessActivity.onPause")
        // Finish if paused while the dialog is still open
        if (dialog != null) {
            log.d("UsageStatsAccessActivity: dialog hidden => restart")
            finish()
        }
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        log.d("UsageStatsAccessActivity.onResume")
        resumed = true
    }
}
