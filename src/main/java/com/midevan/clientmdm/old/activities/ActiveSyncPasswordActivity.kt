/*
 * Field injection runs from the context-available listener, so it is in place once super.onCreate
 * returns. onCreate takes the configuration and request ID from the intent and shows the account's
 * email. submitPassword writes the typed password into that configuration and runs
 * ConfigureASNativeClientCommand under the same request ID before closing. The two lateinit fields
 * carry state from onCreate to submitPassword.
 */
package com.midevan.clientmdm.old.activities

import android.os.Bundle
import app.activesync.ActiveSyncConfiguration
import app.core.Message
import app.injection.ActiveSyncPasswordActivityMembersInjector
import app.injection.BasePasswordActivity
import commands.ConfigureASNativeClientCommand
import dagger.hilt.android.internal.managers.ActivityComponentManager
import logging.Logger

/**
 * Asks the user for the server password of the ActiveSync account that ConfigureASNativeClient
 * could not set up without one (its notification opens this page), then runs the command again
 * with it and sends its result.
 */
class ActiveSyncPasswordActivity : BasePasswordActivity() {
    @JvmField
    var log: Logger? = null
    private lateinit var config: ActiveSyncConfiguration
    private lateinit var requestId: String

    init {
        addOnContextAvailableListener {
            (ActivityComponentManager(this).generatedComponent() as ActiveSyncPasswordActivityMembersInjector).injectMembers(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = intent.getSerializableExtra(EXTRA_AS_CONFIGURATION) as ActiveSyncConfiguration?
        val requestId = intent.getStringExtra(EXTRA_REQUEST_ID)
        // Both extras are needed by submitPassword. Without either one the page closes at once,
        // and the lateinit fields stay unset, so reading them would throw
        // UninitializedPropertyAccessException.
        if (config == null || requestId == null) {
            finish()
            return
        }
        this.config = config
        this.requestId = requestId
        setDescription(Message.DynamicString(config.email.orEmpty()))
    }

    override fun submitPassword(value: String) {
        config.serverPassword = value
        // The request ID from the intent is reused for the new command. applicationContext is
        // passed rather than the activity, which finishes on the next line.
        ConfigureASNativeClientCommand(requestId, null).apply { setConfig(config) }
            .executeAndRespond(applicationContext, null)
        finish()
    }

    companion object {
        const val EXTRA_AS_CONFIGURATION = "ActiveSyncPasswordActivity.EXTRA_AS_CONFIGURATION"
        const val EXTRA_REQUEST_ID = "ActiveSyncPasswordActivity.EXTRA_REQUEST_ID"
    }
}
