/*
 * Answers the system's query for a provisioning mode without any UI: onCreate logs, returns
 * RESULT_OK with the fully-managed-device mode and finishes immediately.
 */
package com.midevan.clientmdm.old.activities

import android.app.admin.DevicePolicyManager
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.injection.GetProvisioningModeActivityMembersInjector
import dagger.hilt.android.internal.managers.ActivityComponentManager
import logging.VerboseLogger

/**
 * The provisioning's first step (GET_PROVISIONING_MODE, before PolicyComplianceActivity): the agent
 * is provisioned as the owner of a fully managed device.
 */
class GetProvisioningModeActivity : AppCompatActivity() {
    lateinit var logVerbose: VerboseLogger

    init {
        addOnContextAvailableListener {
            (ActivityComponentManager(this).generatedComponent() as GetProvisioningModeActivityMembersInjector).injectMembers(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate dispatches the context-available listener registered in init, so
        // logVerbose is only set once this call returns.
        super.onCreate(savedInstanceState)
        logVerbose.log("GetProvisioningModeActivity.onCreate")
        setResult(RESULT_OK, Intent().putExtra(DevicePolicyManager.EXTRA_PROVISIONING_MODE,
            DevicePolicyManager.PROVISIONING_MODE_FULLY_MANAGED_DEVICE))
        finish()
    }
}
