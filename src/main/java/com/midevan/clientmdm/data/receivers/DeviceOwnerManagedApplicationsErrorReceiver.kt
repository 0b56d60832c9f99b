/*
 * Turns device-owner install and removal result broadcasts into failure events for collectors.
 * Receivers registered with buildIntentFilter get these results. onReceive takes the package name
 * from the intent's package URI and skips any result whose status is not positive. For a failure,
 * it maps the legacy status to a PackageInstaller status, logs it, and emits an
 * ApplicationOperationModel with the resolved error text on eventChannelFlow.
 */
package com.midevan.clientmdm.data.receivers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.midevan.clientmdm.R
import app.core.Message
import app.devicepolicy2.PackageInstaller
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import logging.ErrorLogger
import logging.VerboseLogger
import app.kiosk.model.ApplicationOperationModel
import app.receiver.ErrorReceiverBase

class DeviceOwnerManagedApplicationsErrorReceiver : ErrorReceiverBase() {
    companion object {
        fun buildIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.midevan.deviceownerlibrary.ACTION_APPLICATION_INSTALLED_BY_DO")
            intentFilter.addAction("com.midevan.deviceownerlibrary.ACTION_APPLICATION_REMOVED_BY_DO")
            // With a data scheme set, the filter only matches intents whose data uses the package
            // scheme, so results sent without a package URI never reach onReceive.
            intentFilter.addDataScheme("package")
            return intentFilter
        }
    }

    /**
     * These are lateinit, so a matching broadcast handled before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logError: ErrorLogger
    lateinit var logVerbose: VerboseLogger

    @Suppress("JoinDeclarationAndAssignment")
    private val eventChannel: MutableSharedFlow<ApplicationOperationModel>

    init {
        // The flow has no replay and no buffer, so an event emitted while nothing collects is
        // lost, and each emit waits for every current collector to take it.
        eventChannel = MutableSharedFlow()
    }

    val eventChannelFlow: Flow<ApplicationOperationModel>
        get() = eventChannel

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val action = intent.action
        val packageUri = intent.dataString
        if (action != null && packageUri != null) {
            // For example, "package:com.example.app" yields "com.example.app".
            val bundleId = packageUri.replace("package:", "")
            logVerbose.log("DeviceOwnerManagedApplicationsErrorReceiver.onReceive(action=$action, bundleId=$bundleId)")
            if (action == "com.midevan.deviceownerlibrary.ACTION_APPLICATION_INSTALLED_BY_DO") {
                // A missing status extra reads as -2, which is not positive, so the intent counts
                // as no failure and nothing is emitted.
                val status = intent.getIntExtra("android.content.pm.extra.STATUS", -2)
                // Only positive status codes are failures
                if (status > 0) {
                    val legacyStatus = intent.getIntExtra("android.content.pm.extra.LEGACY_STATUS", -110)
                    val installationStatus = PackageInstaller.InstallStatus.fromCode(legacyStatus)
                    logError.log(R.string.log_install_request_failed, bundleId, "Device Owner", installationStatus.name)
                    // runBlocking holds the receiving thread until the emit returns, because
                    // onReceive has no coroutine scope of its own.
                    runBlocking {
                        val errorMessage = Message.FormattedString(installationStatus.messageRes)
                        eventChannel.emit(
                            ApplicationOperationModel(
                                bundleId,
                                ApplicationOperationModel.OperationType.Install,
                                errorMessage.resolve(context)
                            )
                        )
                    }
                }
            } else if (action == "com.midevan.deviceownerlibrary.ACTION_APPLICATION_REMOVED_BY_DO") {
                // This follows the same rule as the install branch; only the legacy default (-1
                // here, -110 there) and the status enum differ.
                val status = intent.getIntExtra("android.content.pm.extra.STATUS", -2)
                if (status > 0) {
                    val legacyStatus = intent.getIntExtra("android.content.pm.extra.LEGACY_STATUS", -1)
                    val removeStatus = PackageInstaller.RemoveStatus.fromCode(legacyStatus)
                    logError.log(R.string.log_remove_request_failed, bundleId, "Device Owner", removeStatus.name)
                    runBlocking {
                        val errorMessage = Message.FormattedString(removeStatus.messageRes)
                        eventChannel.emit(
                            ApplicationOperationModel(
                                bundleId,
                                ApplicationOperationModel.OperationType.Remove,
                                errorMessage.resolve(context)
                            )
                        )
                    }
                }
            }
        }
    }
}
