package com.midevan.clientmdm.old.activities

import android.content.Intent
import android.os.Bundle
import logging.Logger

/**
 * Shown while the device moves to its new management server: MigrationManager opens it with
 * LOCK_EXTRA_NAME and closes it with ACTION_EXIT and UNLOCK_EXTRA_NAME when the move ends.
 */
class MigrationInProgressActivity : MigrationInProgressActivityBase() {
    lateinit var log: Logger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        closeOnExit(intent)
    }

    /**
     * The open screen can receive a new intent, so the exit check runs here as well as in
     * onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        closeOnExit(intent)
    }

    private fun closeOnExit(intent: Intent?) {
        // The screen closes on either the exit action or an unlock extra set to true. A missing
        // extra counts as false.
        if (intent?.action == ACTION_EXIT || intent?.getBooleanExtra(UNLOCK_EXTRA_NAME, false) == true) {
            finish()
        }
    }

    companion object {
        const val ACTION_EXIT = "com.midevan.clientmdm.ACTION_EXIT"
        const val LOCK_EXTRA_NAME = "LOCK_EXTRA_NAME"
        const val UNLOCK_EXTRA_NAME = "UNLOCK_EXTRA_NAME"
    }
}
