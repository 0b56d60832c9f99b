package com.midevan.clientmdm.old.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.helper.EnrolmentManager

/**
 * Shown while the device registers with its management server; opened to start the registration,
 * it applies it (check-in or push token first).
 */
class RegistrationInProgressActivity : RegistrationInProgressActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_START_REGISTRATION, false)) {
            EnrolmentManager.instance.applyRegistration(this)
        }
    }

    companion object {
        private const val EXTRA_START_REGISTRATION = "START_REGISTRATION"

        fun launch(context: Context, startRegistration: Boolean) {
            context.startActivity(
                Intent(context, RegistrationInProgressActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_START_REGISTRATION, startRegistration)
            )
        }

        fun show(context: Context) = launch(context, false)
    }
}
