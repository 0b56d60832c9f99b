package com.midevan.clientmdm.old.activities

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.activesync.ActiveSyncConfiguration
import com.midevan.clientmdm.R
import commands.ConfigureASNativeClientCommand
import logging.Logger

/**
 * Asks the user for the server password of the ActiveSync account that ConfigureASNativeClient
 * could not set up without one (its notification opens this page), then runs the command again
 * with it and sends its result.
 */
class ActiveSyncPasswordActivity : Activity() {
    @JvmField
    var log: Logger? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_prompt)
        val config = intent.getSerializableExtra(EXTRA_AS_CONFIGURATION) as ActiveSyncConfiguration?
        val requestId = intent.getStringExtra(EXTRA_REQUEST_ID)
        if (config == null || requestId == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.promptTitle).text = config.email
        findViewById<Button>(R.id.promptConfirm).setOnClickListener {
            config.serverPassword = findViewById<EditText>(R.id.promptPassword).text.toString()
            ConfigureASNativeClientCommand(requestId, null).apply { setConfig(config) }
                .executeAndRespond(applicationContext, null)
            finish()
        }
    }

    companion object {
        const val EXTRA_AS_CONFIGURATION = "ActiveSyncPasswordActivity.EXTRA_AS_CONFIGURATION"
        const val EXTRA_REQUEST_ID = "ActiveSyncPasswordActivity.EXTRA_REQUEST_ID"
    }
}
