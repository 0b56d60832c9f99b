package com.midevan.clientmdm.old.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import app.injection.ClientConfigurationActivityMembersInjector
import com.midevan.clientmdm.old.workers.ClientConfigurationWorker
import dagger.hilt.android.internal.managers.ActivityComponentManager
import javax.inject.Inject
import logging.InfoLogger

/**
 * Opens the MDM configuration link (mdmclient://...) that the enrolment server answers with, and
 * hands it to ClientConfigurationWorker; it shows nothing.
 */
class ClientConfigurationActivity : ComponentActivity() {
    @Inject
    lateinit var logInfo: InfoLogger

    /**
     * Members are injected here, ahead of super.onCreate, as this class registers no context
     * listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (ActivityComponentManager(this).generatedComponent() as ClientConfigurationActivityMembersInjector).injectMembers(this)
        super.onCreate(savedInstanceState)
        // The intent is handed on whole. The worker does the work, so the activity can finish at
        // once without showing anything.
        ClientConfigurationWorker.enqueue(this, intent)
        finish()
    }
}
