/*
 * Holds a subclass back from starting until it has the overlay permission and StartAtBootWorker
 * has finished, then calls onStartReady(). onCreate, onResume and the settings result each run
 * checkOverlayPermission, which opens the system overlay settings while permission is missing and
 * otherwise moves on to startBootWorker. The shared flags stop repeated lifecycle calls from
 * reopening settings or enqueuing the worker again.
 */
package com.midevan.clientmdm.presenter.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.midevan.clientmdm.R
import com.midevan.clientmdm.old.workers.StartAtBootWorker
import logging.InfoLogger
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

abstract class OverlayPermissionActivity(layoutResourceId: Int) : BaseSearchActivity(layoutResourceId) {

    lateinit var logInfo: InfoLogger
    private var delayStarted = false

    @Volatile
    private var overlayRequested = false

    @Volatile
    private var bootHandled = false

    private val overlayLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onOverlayResult(result)
        }

    /**
     * Turns true before the one-second wait, so it does not mean onStartReady() has already run.
     */
    protected val isDelayStarted: Boolean get() = delayStarted

    // Runs onStartReady() once, one second after the first call.
    private suspend fun delayThenStart() {
        if (!delayStarted) {
            delayStarted = true
            delay(1000)
            onStartReady()
        }
    }

    private fun startBootWorker() {
        if (StartAtBootWorker.isFinished()) {
            runBlocking { delayThenStart() }
            return
        }
        // onCreate and onResume both reach this point, often twice per call, so the flag makes the
        // worker enqueue once per activity instance.
        if (!bootHandled) {
            bootHandled = true
            delayStarted = false
            StartAtBootWorker.setLaunchIntent(intent)
            StartAtBootWorker.enqueue(this)
            lifecycleScope.launch {
                StartAtBootWorker.getFinishedFlow().collectLatest { isFinished ->
                    logVerbose.log("$logTag: StartAtBootWorker is completed? $isFinished")
                    if (isFinished) {
                        delayThenStart()
                        // Stops collection so later emissions cannot run the start again.
                        cancel()
                    }
                }
            }
        }
    }

    private fun checkOverlayPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // Keeps onResume from reopening settings while the screen is already showing.
            if (!overlayRequested) {
                delayStarted = false
                overlayRequested = true
                logInfo.log(R.string.initiate_manage_overlay_activity)
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                overlayLauncher.launch(intent)
            }
        } else {
            overlayRequested = false
            startBootWorker()
        }
        // True means a settings request is pending. False means permission is present, or not
        // needed below API 23, and startBootWorker has already run.
        return overlayRequested
    }

    private fun onOverlayResult(result: ActivityResult) {
        logVerbose.log("${javaClass.simpleName}: Manage Overlay activity returned")
        overlayRequested = false
        // The flag is cleared first, so a permission that is still denied opens settings again.
        if (!checkOverlayPermission()) {
            logInfo.log(R.string.manage_overlay_complete)
            startBootWorker()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!checkOverlayPermission()) startBootWorker()
    }

    override fun onResume() {
        super.onResume()
        if (!checkOverlayPermission()) startBootWorker()
    }

    abstract fun onStartReady()
}
