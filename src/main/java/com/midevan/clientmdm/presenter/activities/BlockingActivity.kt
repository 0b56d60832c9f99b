/*
 * Shows a full-screen blocking message while BlockingWorker.companion.shouldBlock() is true and
 * finishes once it is false, checked on create, resume, back press and after the lock delay. A
 * process-wide active flag, set in onCreate and cleared in onDestroy, lets requestExit send the
 * ACTION_EXIT intent only when an instance exists; both onCreate and onNewIntent finish on that
 * action. Each resume while still blocked refreshes the label text and schedules a device lock.
 */
package com.midevan.clientmdm.presenter.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import com.midevan.clientmdm.old.workers.BlockingWorker
import app.binding.BlockingBinding
import app.lock.LockDevice
import extensions.logDebug
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger

class BlockingActivity:BlockingActivityBase() {

    @Inject
    lateinit var lockDevice : LockDevice

    @Inject
    lateinit var log : Logger

    private lateinit var binding : BlockingBinding

    private var lockJob : Job? = null

    private fun finishIfNotLocked() {
        if (!BlockingWorker.companion.shouldBlock()) {
            finish()
        }
    }

    companion object {
        /**
         * Set only after onCreate's checks pass, so requestExit does nothing while no blocking
         * screen is up.
         */
        private var active = false

        fun launch(context: Context) {
            val intent = Intent(context, BlockingActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            // FLAG_ACTIVITY_NEW_TASK lets callers start the activity from a non-activity context.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        fun requestExit(context: Context) {
            if (active) {
                val intent = Intent(context, BlockingActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.action = "BlockingActivity.ACTION_EXIT"
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Calling finish() inside onCreate skips onStart and onResume, so onResume never reads
        // binding, which is set only after this check.
        if (intent?.action == "BlockingActivity.ACTION_EXIT" || !BlockingWorker.companion.shouldBlock()) {
            log.e("BlockingActivity: Device is not locked => finish it")
            finish()
            return
        }

        log.d("BlockingActivity.onCreate")

        active = true
        binding = BlockingBinding.inflate(layoutInflater)
        binding.content.message.text = getString(2131951710)
        setContentView(binding.root)

        // Back is handled the same way on both API paths: it finishes only once blocking has
        // ended, so back cannot dismiss the screen while blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                finishIfNotLocked()
            }
        } else {
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        finishIfNotLocked()
                    }
                }
            )
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // Lets the screen appear above the keyguard; older releases use the equivalent window
            // flag.
            setShowWhenLocked(true)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        log.d("BlockingActivity.onDestroy")

        // Clearing the flag makes later requestExit calls no-ops.
        active = false
    }

    override fun onNewIntent(intent : Intent) {
        super.onNewIntent(intent)

        log.d("BlockingActivity.onNewIntent: $intent")

        if (intent.action == "BlockingActivity.ACTION_EXIT") {
            logDebug("BlockingActivity exiting")
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        log.d("BlockingActivity.onPause")
    }

    override fun onResume() {
        super.onResume()

        log.d("BlockingActivity.onResume")

        if (!BlockingWorker.companion.shouldBlock()) {
            logDebug("BlockingActivity exiting")
            finish()
            return
        }

        // Re-read on every resume so a changed message is shown when the screen returns.
        binding.label.text = BlockingWorker.companion.getMessage(applicationContext)

        // Locks the device 5000 ms, or 5 s, after a resume while still blocked; a pending lock
        // is not doubled.
        if (lockJob?.isActive != true) {
            lockJob = CoroutineScope(Dispatchers.Main).launch {
                delay(5000)
                // shouldBlock is checked again after the delay, so blocking that ends within the 5
                // s does not lock the device.
                if (BlockingWorker.companion.shouldBlock()) {
                    lockDevice.lock()
                }
            }
        }
    }
}
