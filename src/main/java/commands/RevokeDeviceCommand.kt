/*
 * Undoes device enrollment through a fixed sequence of cleanup steps run in performAction. In
 * order, the steps clear catalog settings, reset configured applications, run several other remove
 * requests, cancel background workers and delete stored data, then clear user, server and identity
 * settings, and finally reset the registration status. Most steps sit in their own try/catch, so a
 * failure is logged and the next step still runs. A failure in the worker and monitoring block
 * returns early and skips every step after it. The method returns null on every path.
 */
package commands

import android.content.Context
import app.core.AppLogger
import app.dataplan.CommandDatabase
import app.dataplan.DataPlanDatabase
import app.dataplan.MonitoringCleaner
import app.dataplan.type.NetworkType
import app.dataplan.type.RemoteCommand
import app.dataplan.type.TaskStatus
import app.helper.DataUsageHelper
import app.helper.FileHelper
import app.helper.TimeHelper
import app.helper.UserLogoutCleaner
import app.helper.WebClipManager
import app.mdm.message.CommandResult
import app.prefs.AppDataStore
import device.policy.PolicyAdapter
import com.midevan.clientmdm.data.workers.CatalogRefreshWorker
import com.midevan.clientmdm.domain.models.ConnectedUserModel
import com.midevan.clientmdm.old.workers.MonitoringNetworkWorker
import com.midevan.clientmdm.old.workers.PoolingWorker
import injection.ComponentProvider
import injection.ConnectionProvider
import injection.UserInfoComponent
import app.locator.ServiceLocator
import kotlinx.coroutines.runBlocking

/**
 * Command to revoke MDM + revoke application rights to client
 */
class RevokeDeviceCommand : BaseRequest {
    /**
     * A null requestId throws NullPointerException here, even though the parameter type allows
     * null.
     */
    constructor(requestId: String?) : super(RemoteCommand.RevokeDevice, requestId!!, null) {
        isEnabled = true
    }

    override fun performAction(context: Context, policyAdapter: PolicyAdapter?): CommandResult? {
        try {
            // 1. Remove application catalog WebClip
            try {
                WebClipManager.instance.removeCatalogShortcut(context)
                // Disable application catalog
                val dataStore = AppDataStore
                // The catalog settings are cleared before the connection is fetched, so the
                // connection is built from the emptied values.
                dataStore.setAppCatalogActivated(false)
                dataStore.setAppCatalogUrl("")
                dataStore.setAmoTitle("")
                dataStore.setCatalogCertificatePassword("")
                dataStore.saveAppCatalogCertificate(null)

                val connection = ServiceLocator.get(context.applicationContext, ConnectionProvider::class.java)
                    .connection

                // Rebuilt from the settings cleared above, the connection is dropped.
                connection.isConnected()
            } catch (e: Exception) {
                AppLogger.logException(context, e)
            }

            try {
                // 2. Reset configured applications
                // (1) Clean/Disable Applications
                try {
                    // Without a policy adapter the per-application calls are skipped, but the
                    // configured list is still emptied below.
                    if (policyAdapter != null) {
                        for (identifier in AppDataStore
                                .allConfiguredApplications) {
                            // The returned value is not used; each configured identifier is passed
                            // with a null second argument.
                            policyAdapter.getApplicationRule(identifier, null)
                        }
                    }
                    AppDataStore.setConfiguredApplications("")
                } catch (e: Exception) {
                    AppLogger.logException(context, e)
                }

                // clean Application Repository
                try {
                    // The possibly null policyAdapter is passed on unchanged, and the return value
                    // is ignored.
                    ServiceLocator.get(context.applicationContext, ComponentProvider::class.java)
                        .applicationRepository.getApplicationVersion(policyAdapter)
                } catch (e: Exception) {
                    AppLogger.logException(context, e)
                }

                // 3. Remove device (stop monitoring + MDM)
                // (1) Remove MDM from native contacts
                RemoveAsNativeClientRequest("0", null).performAction(context, policyAdapter)
                // (2) Remove application Shortcuts
                RemoveAndroidAction("0").performAction(context, policyAdapter)
                // (3) Remove contacts DB
                RemoveContactsRequest("0", null).performAction(context, policyAdapter)
                // (4) Remove Secure Kiosk Policy
                RemoveSecureKioskRequest("0", null).performAction(context, policyAdapter)
                // (4) Remove App Blocking Policy
                RemoveAndroidBlockingPolicyRequest("0", null).performAction(context, policyAdapter)
                try {
                    // (5) remove Pooling
                    PoolingWorker.companion.cancel(context)
                    val dataStore = AppDataStore
                    // Setting the interval to 0 after cancelling the pooling worker keeps the
                    // stored settings in line with the cancelled schedule.
                    dataStore.setPoolingInterval(0)
                    CatalogRefreshWorker.cancel(context)

                    // (7) remove command queue
                    CommandDatabase(context).deleteAll()

                    // (8) remove traffic stats
                    DataUsageHelper.resetTrafficStats(context)

                    // (9) remove monitoring db
                    DataPlanDatabase.Companion.deleteDatabase(context)

                    // (10) stop network monitoring
                    MonitoringNetworkWorker.cancelWork(context)
                    MonitoringCleaner(context).clean()
                    val settings = dataStore.monitoringNetworkModel
                    // The monitoring model is reset, not removed. Its first two properties become
                    // false, the task frequency 15 and the network type LTE, while its other
                    // fields are copied as they are.
                    dataStore.monitoringNetworkModel = settings.copy(false, false, taskFrequency = 15, allowedNetworkType = NetworkType.NETWORK_TYPE_LTE)

                    dataStore.setSupportMail("")
                    dataStore.setSupportPhone("")
                    dataStore.setRevokedOn401(false)
                    dataStore.setUseConstructorApiWithDo(false)
                    dataStore.setCurrentGetDeviceLocationId("")
                    dataStore.setCurrentGetDeviceLocationCreationDate(0L)

                    // (12) handle multiuser mode switch to single user mode
                    val singleUserHelper = UserLogoutCleaner
                    // The multiuser flag is turned off and onUserLogin is called only when a user
                    // is currently logged in; otherwise neither happens.
                    if (singleUserHelper.isLoggedIn()) {
                        dataStore.setMultiuser(false)
                        singleUserHelper.onUserLogin(context)
                    }
                } catch (e: Exception) {
                    AppLogger.logException(context, e)
                    // Returning here skips APK deletion, the user name and notification cleanup,
                    // the server and identity reset, log erasure and the registration status
                    // reset.
                    return null
                }
                // (4) remove extracted APKs
                try {
                    FileHelper.instance.deleteApks(context)
                } catch (e: Exception) {
                    AppLogger.logException(context, e)
                }

                // (14) Cleanup localized user name
                try {
                    try {
                        val repository = ServiceLocator.get(
                            context.applicationContext, UserInfoComponent::class.java
                        ).connectedUserRepository
                        runBlocking {
                            // An empty ConnectedUserModel overwrites the stored user, and
                            // runBlocking holds this thread until the save completes.
                            repository.saveConnectedUser(ConnectedUserModel("", "", ""))
                        }
                    } catch (e: Exception) {
                        AppLogger.logException(context, e)
                    }
                    // (15) Cleanup notification text
                    if (policyAdapter != null) {
                        try {
                            policyAdapter.buildNotificationText(context, null)
                        } catch (e: Exception) {
                            AppLogger.logException(context, e)
                        }
                    }
                    // These setters are not individually guarded, so an exception in any of them
                    // skips the rest of the block, including the registration status reset.
                    val dataStore: AppDataStore = AppDataStore
                    dataStore.setGuid("")
                    dataStore.setMdmIdentityCertificatePassword("")
                    dataStore.setMdmServerUrl("")
                    dataStore.setLastExecutedCommand("")
                    // The last contact date is set to a fixed past date instead of being cleared.
                    dataStore.setLastMdmContactDate(TimeHelper.INSTANCE.createDate(2011, 1, 1))
                    try {
                        // The identity certificates are reset with an empty byte array, whereas
                        // the catalog certificate above is cleared with null.
                        dataStore.saveMdmIdentityCertificate(ByteArray(0))
                    } catch (e: Exception) {
                        AppLogger.logException(context, e)
                    }
                    dataStore.setMdmMigrationRunning(false)
                    dataStore.setNewPoolingInterval(0)
                    dataStore.setNewMdmServerUrl("")
                    dataStore.setNewMdmServerCertificatePassword("")
                    try {
                        dataStore.saveNewMdmIdentityCertificate(ByteArray(0))
                    } catch (e: Exception) {
                        AppLogger.logException(context, e)
                    }

                    // (17) Erase app logs
                    try {
                        AppLogger.INSTANCE.clearLogs(context)
                    } catch (e: Exception) {
                        AppLogger.logException(context, e)
                    }

                    // (18) Set registration status to none
                    dataStore.registrationStatus = TaskStatus.None
                } catch (e: Exception) {
                    AppLogger.logException(context, e)
                }
            } catch (ex: Exception) {
                AppLogger.logException(context, ex)
            }
        } catch (ex: Exception) {
            AppLogger.logException(context, ex)
        }
        // Both this return and the early return yield null, so callers never get a result message
        // from this command.
        return null
    }
}
