/*
 * Keeps a Boolean screen state, true for on, updated from screen on and off broadcasts and exposed
 * read-only.
 */
package com.midevan.common.data.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.VerboseLogger

/**
 * Follows the screen going on and off; the state starts from whether the device is interactive.
 */
class ScreenStateReceiver(context: Context, private val logVerbose: VerboseLogger) : BroadcastReceiver() {
    /**
     * Seeded from PowerManager.isInteractive so collectors get a correct value before the first
     * broadcast.
     */
    private val state = MutableStateFlow((context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive)

    fun getScreenState(): StateFlow<Boolean> = state.asStateFlow()

    override fun onReceive(context: Context, intent: Intent) {
        logVerbose.log("ScreenStateReceiver.onReceive(${intent.action})")
        // Other actions leave the state as it is. Setting the current value again emits nothing
        // new, because StateFlow drops equal values.
        when (intent.action) {
            Intent.ACTION_SCREEN_ON -> state.value = true
            Intent.ACTION_SCREEN_OFF -> state.value = false
        }
    }

    companion object {
        /**
         * Android delivers these actions only to receivers registered at runtime, so they are
         * heard only through a runtime registration with this filter.
         */
        val intentFilter: IntentFilter
            get() = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_SCREEN_OFF)
            }
    }
}
