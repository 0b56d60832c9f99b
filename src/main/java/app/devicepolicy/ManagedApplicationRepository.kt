/*
 * Tracks server install and remove commands for managed applications from receipt to final report.
 * Each command is stored with a deadline and a timeout alarm. An install then downloads its APK;
 * when the download completes, the file is moved to a per-package path and handed to the device
 * policy adapter. Results from three broadcast receivers close the matching stored command: they
 * cancel its alarm, report to the server and update the managed-application table. Every stage
 * publishes an ApplicationStatusModel on one shared flow, and the companion flag isRelaunching
 * links a kiosk self-update in performInstall to its relaunch in emitStatus.
 */
package app.devicepolicy

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.core.content.ContextCompat
import app.catalog.dao.ApplicationCommandDao
import app.catalog.dao.ManagedApplicationDao
import app.core.AppLogger
import app.core.Message
import app.dataplan.type.TaskStatus
import app.devicepolicy2.DeviceOwnerChecker
import app.devicepolicy2.PackageInstaller
import app.foreground.ReceiverApi
import app.helper.FileHelper
import app.helper.SecureKioskHelper
import app.helper.UserLogoutCleaner
import app.kiosk.model.ApplicationOperationModel
import logging.ErrorLogger
import logging.ErrorLogger2
import logging.InfoLogger
import logging.VerboseLogger
import app.prefs.AppDataStore
import app.usecase.GetInstalledApplicationsUseCase
import app.usecase.IsApplicationInstalledUseCase
import commands.InstallApplicationCommand
import commands.RemoveApplicationCommand
import com.midevan.clientmdm.R
import com.midevan.clientmdm.data.dto.entities.ApplicationCommandEntity
import com.midevan.clientmdm.data.receivers.DeviceOwnerManagedApplicationsErrorReceiver
import com.midevan.clientmdm.data.receivers.ManagedApplicationsTimeoutReceiver
import com.midevan.clientmdm.domain.models.ApplicationModel
import com.midevan.clientmdm.domain.models.ApplicationStatusModel
import com.midevan.clientmdm.domain.models.DownloadResponseModel
import com.midevan.clientmdm.old.workers.SecureKioskRelaunchWorker
import com.midevan.clientmdm.receivers.DeviceAdminReceiver
import com.midevan.common.data.receivers.InstalledApplicationsStatusReceiver
import device.policy.DevicePolicyFactory
import device.policy.PolicyAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import push.download.DownloadFlowProvider
import push.download.DownloadStarter
import push.download.RemoveDownloadUseCase
import java.io.File

class ManagedApplicationRepository(
    private val context: Context,
    private val applicationCommandDao: ApplicationCommandDao,
    private val managedApplicationDao: ManagedApplicationDao,
    private val getDownloadCompletedFlow: DownloadFlowProvider,
    private val enqueueDownload: DownloadStarter,
    private val removeDownload: RemoveDownloadUseCase,
    private val isInstalled: IsApplicationInstalledUseCase,
    private val logVerbose: VerboseLogger,
    private val logInfo: InfoLogger,
    private val logError: ErrorLogger,
    private val logErrorWithException: ErrorLogger2,
    private val getAllInstalledApplications: GetInstalledApplicationsUseCase,
    receiverApi: ReceiverApi,
) : ApplicationRepository {

    /**
     * Created with no replay and no extra buffer. A status emitted while nothing collects
     * getApplicationStatusFlow is dropped, and each emit suspends until the current collectors
     * have taken it.
     */
    private val statusFlow = MutableSharedFlow<ApplicationStatusModel>()

    /**
     * Every construction registers its own three receivers and starts its own collectors. Nothing
     * in this class unregisters them or cancels the coroutine scope.
     */
    init {
        val installedReceiver = InstalledApplicationsStatusReceiver()
        receiverApi.registerReceiver(
            installedReceiver,
            InstalledApplicationsStatusReceiver.intentFilter,
            true,
        )
        val timeoutReceiver = ManagedApplicationsTimeoutReceiver()
        receiverApi.registerReceiver(
            timeoutReceiver,
            ManagedApplicationsTimeoutReceiver.buildIntentFilter(),
            false,
        )
        val errorReceiver = DeviceOwnerManagedApplicationsErrorReceiver()
        receiverApi.registerReceiver(
            errorReceiver,
            DeviceOwnerManagedApplicationsErrorReceiver.buildIntentFilter(),
            true,
        )
        // Install and remove results from all three receivers arrive as ApplicationOperationModel
        // values on one merged flow. A single collector handles them one at a time through
        // dispatchOperation.
        val operationFlow = merge(
            installedReceiver.eventChannel,
            timeoutReceiver.eventChannelFlow,
            errorReceiver.eventChannelFlow,
        )
        // The two collectors run as separate child coroutines, so a slow download handler does not
        // hold up receiver events, and the reverse. Within each collector, items are processed one
        // at a time because collect waits for each handler to return.
        CoroutineScope(Dispatchers.IO).launch {
            launch { operationFlow.collect { dispatchOperation(it) } }
            launch { getDownloadCompletedFlow.flow.collect { handleDownloadResponse(it) } }
        }
    }

    private suspend fun scheduleInstall(request: InstallApplicationCommand): String {
        var error = ""
        // installId serves as the command deadline in epoch milliseconds. A value of 0 means none
        // was given, so one is set four hours ahead: for example, now = 1,000,000 gives 1,000,000
        // + 14,400,000 = 15,400,000.
        if (request.installId == 0L) {
            request.installId = System.currentTimeMillis() + FOUR_HOURS_MS
        } else if (request.installId < System.currentTimeMillis()) {
            logError(R.string.log_managedapps_install_fail_expired, request.application.packageName)
            error = context.getString(R.string.error_json_task_expired)
            deleteApkFile(context, request)
            request.reportError(context, error)
        }
        if (error.isNotEmpty()) return error

        logInfo(R.string.log_managedapps_install_scheduled, request.application.packageName, request.installId)
        // The entity is built only after installId has its final value, so whatever it takes from
        // the request sees the computed deadline.
        val cmdEntity = ApplicationCommandEntity(request)
        // A non-null result from refreshCommand is handled as a command that was replaced: its
        // request is reported to the server as timed out before the new command's alarm is set.
        applicationCommandDao.refreshCommand(cmdEntity)?.let {
            logInfo(R.string.log_managedapps_install_timeout_scheduled, request.application.packageName)
            try {
                it.getInstallRequest(context)
                    .reportError(context, context.getString(R.string.error_json_task_timeout))
            } catch (e: Exception) {
                logError(R.string.log_managedapps_install_timeout_setting_error, e, request.application.packageName)
            }
        }
        // Reached only for a live deadline, so every stored install command also gets a timeout
        // alarm; a failure to set it is only logged.
        scheduleTimeout(cmdEntity)
        return error
    }

    /**
     * Follows the same steps as scheduleInstall, with timestamp2 as the deadline; an expired
     * removal has no APK file to delete.
     */
    private suspend fun scheduleRemove(request: RemoveApplicationCommand): String {
        var error = ""
        if (request.timestamp2 == 0L) {
            request.timestamp2 = System.currentTimeMillis() + FOUR_HOURS_MS
        } else if (request.timestamp2 < System.currentTimeMillis()) {
            logInfo(R.string.log_managedapps_remove_fail_expired, request.identifier)
            error = context.getString(R.string.error_json_remove_task_expired)
            request.reportError(context, error)
        }
        if (error.isNotEmpty()) return error

        logInfo(R.string.log_managedapps_remove_scheduled, request.identifier, request.timestamp2)
        val cmdEntity = ApplicationCommandEntity(request)
        applicationCommandDao.refreshCommand(cmdEntity)?.let {
            logInfo(R.string.log_managedapps_remove_timeout_scheduled, request.identifier)
            try {
                it.getRemoveRequest(context)
                    .reportError(context, context.getString(R.string.error_json_remove_task_timeout))
            } catch (e: Exception) {
                logError(R.string.log_managedapps_remove_timeout_setting_error, e, request.identifier)
            }
        }
        scheduleTimeout(cmdEntity)
        return error
    }

    /**
     * Uses RTC rather than RTC_WAKEUP, so an alarm that comes due while the device sleeps is
     * delivered when it next wakes; set is also inexact on API 19 and later. A missing
     * AlarmManager makes !! throw inside the try, so that case is logged like any other failure
     * and the command is left with no timeout.
     */
    private fun scheduleTimeout(entity: ApplicationCommandEntity) {
        val intent = ManagedApplicationsTimeoutReceiver.createPendingIntent(context, entity)
        try {
            ContextCompat.getSystemService(context, AlarmManager::class.java)!!
                .set(AlarmManager.RTC, entity.expirationDate, intent)
        } catch (e: Exception) {
            logErrorWithException(R.string.log_managedapps_setting_timeout_error, e, entity.bundleId)
        }
    }

    /**
     * Closes out an install result, whether it comes from a receiver, a failed download or
     * performInstall; a null or empty error means success. The whitelist and kiosk steps run only
     * on success. Then the stored install command, if any, is closed and a status is emitted. Any
     * exception is logged and ends the method, so no status is emitted for that result.
     */
    private suspend fun handleInstallOperation(packageName: String, error: String?) {
        try {
            logInfo(R.string.log_managedapps_install_operation_started, packageName)
            var name = ""
            var version = ""
            // The accounts policy is applied only when the device owner check passes and the
            // whitelist exists with at least one criterion.
            if (error.isNullOrEmpty() && DeviceOwnerChecker.isCompleteDeviceOwner(context)) {
                AppDataStore.applicationsRestrictionsWhitelist
                    ?.takeIf { it.criteria.size > 0 }
                    ?.let {
                        PackageInstaller.applyAccountsPolicy(context, DeviceAdminReceiver(), it.toDto(), packageName)
                    }
            }
            // The kiosk is reactivated only after a successful install, and only while
            // registration has succeeded, no user is logged out, and the kiosk helper reports it
            // both ready and running.
            if (error.isNullOrEmpty()
                && AppDataStore.registrationStatus == TaskStatus.Success
                && !UserLogoutCleaner.isLoggedOut()
                && SecureKioskHelper.isKioskReady(context)
                && SecureKioskHelper.isKioskRunning(context)
            ) {
                SecureKioskHelper.activateKioskMode2(context)
            }
            val cmdEntity = applicationCommandDao.findByTextAndType(
                ApplicationCommandEntity.Type.Installation,
                packageName,
            )
            // Without a matching command the install did not come from the server: nothing is
            // reported, and the emitted status has isFromBackOffice = false with an empty name and
            // version.
            if (cmdEntity != null) {
                // Cancelled before the report so the alarm set by scheduleTimeout for this command
                // no longer fires once a result is known.
                cancelTimeout(cmdEntity)
                cmdEntity.getInstallRequest(context).run {
                    name = application.applicationName
                    version = application.versionName
                    // The download entry is cancelled by the URL it was enqueued with in
                    // getApplications, on both success and error.
                    removeDownload.cancel(application.applicationUrl)
                    if (!error.isNullOrEmpty()) reportError(context, error)
                    else {
                        // On success, the application is saved as managed before the success
                        // report, and the downloaded APK is deleted afterwards; on error, the APK
                        // is left in place.
                        managedApplicationDao.save(application)
                        reportSuccess(context)
                        deleteApkFile(context, this)
                    }
                }
            }
            emitStatus(
                ApplicationStatusModel(
                    application = ApplicationModel(name, packageName, version),
                    isFromBackOffice = cmdEntity != null,
                    state = if (!error.isNullOrEmpty()) ApplicationStatusModel.State.INSTALL_ERROR
                    else ApplicationStatusModel.State.INSTALLED,
                    error = error,
                )
            )
        } catch (e: Exception) {
            logError(R.string.log_managedapps_install_operation_failed, e, packageName)
        }
    }

    /**
     * Closes out a remove result the same way handleInstallOperation closes an install result. The
     * managed-application row is deleted on every successful removal, even one with no stored
     * command. Timeout cancellation and the server report happen only when a removal command
     * exists.
     */
    private suspend fun handleRemoveOperation(packageName: String, error: String?) {
        try {
            logInfo(R.string.log_managedapps_remove_operation_started, packageName)
            val cmdEntity = applicationCommandDao.findByTextAndType(
                ApplicationCommandEntity.Type.Removal,
                packageName,
            )
            if (error.isNullOrEmpty()) {
                managedApplicationDao.remove(packageName)
            }
            if (cmdEntity != null) {
                cancelTimeout(cmdEntity)
                cmdEntity.getRemoveRequest(context).run {
                    if (!error.isNullOrEmpty()) reportError(context, error)
                    else reportSuccess(context)
                }
            }
            emitStatus(
                ApplicationStatusModel(
                    application = ApplicationModel(packageName = packageName),
                    isFromBackOffice = cmdEntity != null,
                    state = if (!error.isNullOrEmpty()) ApplicationStatusModel.State.REMOVE_ERROR
                    else ApplicationStatusModel.State.REMOVED,
                    error = error,
                )
            )
        } catch (e: Exception) {
            logError(R.string.log_managedapps_remove_operation_failed, e, packageName)
        }
    }

    /**
     * AlarmManager.cancel drops alarms whose intent matches this one, so this relies on
     * createPendingIntent building the same intent for the entity as it did in scheduleTimeout.
     */
    private fun cancelTimeout(entity: ApplicationCommandEntity) {
        val intent = ManagedApplicationsTimeoutReceiver.createPendingIntent(context, entity)
        try {
            ContextCompat.getSystemService(context, AlarmManager::class.java)!!.cancel(intent)
        } catch (e: Exception) {
            logErrorWithException(R.string.log_managedapps_cancel_timeout_error, e, entity.bundleId)
        }
    }

    /**
     * The path comes from FileHelper by package name, the same path handleDownloadResponse moves
     * the download to. A missing file is skipped silently, and a failed delete is only logged.
     */
    private fun deleteApkFile(context: Context, request: InstallApplicationCommand) {
        val packageName = request.application.packageName
        val filePath = FileHelper.instance.getFilePath(context, packageName)
        val file = File(filePath)
        if (file.exists()) {
            if (!file.delete()) {
                logError(R.string.log_installation_apk_remove_fail, packageName, filePath)
            } else {
                logInfo(R.string.log_installation_apk_removed, packageName, filePath)
            }
        }
    }

    /**
     * Returns at once, because the kiosk check and the flow emit run in a new coroutine on
     * Dispatchers.Default. The caller never waits for collectors, and a status can reach them
     * after the caller has moved on.
     */
    private fun emitStatus(model: ApplicationStatusModel) {
        logVerbose("ManagedApplicationRepository.emitStatus(${model.application.packageName},${model.state})")
        CoroutineScope(Dispatchers.Default).launch {
            // The kiosk was stopped for its own update; bring it back once the update is installed
            if (isRelaunching && model.application.packageName == KIOSK_PACKAGE_NAME &&
                model.state == ApplicationStatusModel.State.INSTALLED
            ) {
                // The flag is cleared before reactivating, so a second INSTALLED status for the
                // kiosk package does not start another relaunch.
                isRelaunching = false
                SecureKioskHelper.activateKioskMode2(context)
                SecureKioskRelaunchWorker.companion.scheduleRelaunch(context)
            }
            statusFlow.emit(model)
        }
    }

    /**
     * Only Install and Remove operations are acted on; any other type is logged and dropped.
     */
    private suspend fun dispatchOperation(operation: ApplicationOperationModel) {
        logVerbose("ManagedApplicationRepository.onApplicationOperationReceive($operation)")
        when (operation.type) {
            ApplicationOperationModel.OperationType.Install ->
                handleInstallOperation(operation.packageName, operation.error)
            ApplicationOperationModel.OperationType.Remove ->
                handleRemoveOperation(operation.packageName, operation.error)
            else -> logError(R.string.log_applications_repo_unsupported_event_type, operation.type)
        }
    }

    /**
     * Matches a finished download to its stored command by the remote URI. On success, the file is
     * moved to the per-package APK path, DOWNLOADED is emitted and performInstall runs. A failed
     * download or a failed move goes to handleInstallOperation with an error, which reports it and
     * closes the command.
     */
    private suspend fun handleDownloadResponse(model: DownloadResponseModel) {
        logVerbose("ManagedApplicationRepository.onDownloadResponseReceive($model)")
        val cmdEntity = applicationCommandDao.findByCommandText(model.remoteUri)
        // A download with no stored command is cancelled and otherwise ignored, with no status
        // emitted.
        if (cmdEntity == null) {
            logError(R.string.log_applications_repo_download_origin_missing, model.remoteUri)
            removeDownload.cancel(model.remoteUri)
            return
        }
        try {
            val request = cmdEntity.getInstallRequest(context)
            if (!model.success) {
                // When the download gives no error message, a fixed text is used so that
                // handleInstallOperation still sees a non-empty error and treats the result as a
                // failure.
                val error = model.error?.resolve(context)
                    ?: "An unknown error occurred while downloading"
                handleInstallOperation(request.application.packageName, error)
            } else {
                val packageName = request.application.packageName
                val filePath = model.localPath.replace("file://", "")
                val destinationFilePath = FileHelper.instance.getFilePath(context, packageName)
                if (FileHelper.instance.moveFile(context, filePath, destinationFilePath)) {
                    emitStatus(
                        ApplicationStatusModel(
                            application = request.application,
                            isFromBackOffice = true,
                            state = ApplicationStatusModel.State.DOWNLOADED,
                        )
                    )
                    performInstall(request)
                } else {
                    val error = "ManagedApplicationRepository: Unable to move downloaded file '${model.localPath}'"
                    handleInstallOperation(packageName, error)
                }
            }
        } catch (e: Exception) {
            logErrorWithException(R.string.log_applications_repo_process_download_failed, e, cmdEntity.bundleId)
        }
        // Runs after success, failure and caught exceptions alike, so every matched download entry
        // is removed once processed.
        removeDownload.cancel(model.remoteUri)
    }

    /**
     * Entry point for a server install command. It checks storage and format, stores the command
     * with its deadline, emits DOWNLOADING and starts the APK download; installation continues in
     * handleDownloadResponse. It returns a non-empty string only for the storage and format
     * rejections.
     */
    override suspend fun getApplications(
        adapter: PolicyAdapter?,
        request: InstallApplicationCommand,
    ): String {
        var error = ""
        // On API 22 and below, unmounted external storage rejects the command before anything is
        // stored. INSTALL_ERROR is emitted and the error is returned, with no server report from
        // here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 &&
            Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()
        ) {
            logError(R.string.error_msg_managed_apps_device_policy_repo_storage_error, request.application.packageName)
            error = context.getString(R.string.error_msg_devicepolicy_wrong_apk_installation_format)
            emitStatus(
                ApplicationStatusModel(
                    application = request.application,
                    isFromBackOffice = true,
                    state = ApplicationStatusModel.State.INSTALL_ERROR,
                    error = error,
                )
            )
            return error
        }
        // The format passes if either adapter check returns true or the format is APK. With a null
        // adapter, both comparisons with true fail, so only APK passes. A rejection here emits no
        // status and stores nothing.
        if (adapter?.isApkFormatAllowed(request.application.isInternalApplication(), request.application.format) != true &&
            adapter?.isFormatAllowedForInstall(request.application.isInternalApplication(), request.application.format) != true &&
            request.application.format != ApplicationModel.Format.APK
        ) {
            error = context.getString(R.string.invalid_installation_format)
            logError(R.string.log_invalid_installation_format, request.application.packageName, R.string.invalid_installation_format)
            return error
        }

        // An expired task has already been reported, so nothing more is reported and no
        // download is started.
        if (scheduleInstall(request).isNotEmpty()) return ""

        emitStatus(
            ApplicationStatusModel(
                application = request.application,
                isFromBackOffice = true,
                state = ApplicationStatusModel.State.DOWNLOADING,
            )
        )
        // The download target is the path FileHelper.buildFilePath builds for the package; on
        // completion, handleDownloadResponse picks it up through getDownloadCompletedFlow.
        enqueueDownload.enqueue(
            request.application.applicationUrl,
            FileHelper.instance.buildFilePath(context, request.application.packageName, true),
            Message.DynamicString(request.application.applicationName),
            Message.FormattedString(R.string.notification_message_application_install),
            0,
        )
        return error
    }

    /**
     * Hands the package names of every stored managed application to adapter.getApplicationsList
     * and returns its result. The names are read before clear empties the table. With a null
     * adapter, the table is left as it is and null is returned.
     */
    override fun getApplicationVersion(adapter: PolicyAdapter?): String? {
        var error: String? = null
        if (adapter != null) {
            val applications = managedApplicationDao.getAll()
                .map { it.packageName }
                .toTypedArray()
            managedApplicationDao.clear()
            error = adapter.getApplicationsList(applications)
        }
        return error
    }

    /**
     * False when DevicePolicyFactory returns no adapter.
     */
    override fun isFormatSupported(isInternal: Boolean, format: ApplicationModel.Format): Boolean =
        DevicePolicyFactory.INSTANCE.select(context, true)
            ?.isApkFormatAllowed(isInternal, format)
            ?: false

    /**
     * Reconciles every stored command with the installed packages by bundleId. An install whose
     * package is present, or a removal whose package is gone, is reported as successful. Any other
     * command goes back through scheduleInstall or scheduleRemove: if its deadline has passed it
     * is reported there; otherwise it is stored again through refreshCommand and a fresh alarm is
     * set. Each command has its own try, so one failure does not stop the rest.
     */
    override suspend fun getApplicationStatus() {
        val installedApps = getAllInstalledApplications.execute().mapNotNull { it.identifier }
        val commands = applicationCommandDao.getAllCommands()
        for (cmdEntity in commands) {
            try {
                val isInstalledApp = installedApps.contains(cmdEntity.bundleId)
                if (
                    (isInstalledApp && cmdEntity.type == ApplicationCommandEntity.Type.Installation) ||
                    (!isInstalledApp && cmdEntity.type == ApplicationCommandEntity.Type.Removal)
                ) {
                    // getRequest may yield null, in which case nothing is reported for that
                    // command.
                    cmdEntity.getRequest(context)?.reportSuccess(context)
                } else if (cmdEntity.type == ApplicationCommandEntity.Type.Installation) {
                    scheduleInstall(cmdEntity.getInstallRequest(context))
                } else if (cmdEntity.type == ApplicationCommandEntity.Type.Removal) {
                    scheduleRemove(cmdEntity.getRemoveRequest(context))
                }
            } catch (e: Exception) {
                logErrorWithException(R.string.log_managedapps_repo_status_check_failed, e, cmdEntity.bundleId)
            }
        }
    }

    override fun getApplicationStatusFlow(): Flow<ApplicationStatusModel> = statusFlow

    /**
     * Schedules the install without a download and emits INSTALLING. It returns an empty string
     * both when the command is stored and when it has expired, so the result does not tell the two
     * apart.
     */
    override suspend fun getApplicationsSynced(
        adapter: PolicyAdapter?,
        request: InstallApplicationCommand,
    ): String {
        if (scheduleInstall(request).isNotEmpty()) return ""
        emitStatus(
            ApplicationStatusModel(
                application = request.application,
                isFromBackOffice = true,
                state = ApplicationStatusModel.State.INSTALLING,
            )
        )
        return ""
    }

    /**
     * True only when enabling is requested and an adapter exists whose isDeviceOwnerActive returns
     * true.
     */
    override fun setSyncEnabled(enabled: Boolean): Boolean =
        enabled && (DevicePolicyFactory.INSTANCE.select(context, true)?.isDeviceOwnerActive() ?: false)

    /**
     * Looks up a stored install command for the package. No stored command gives false, and with
     * no version given, any stored command gives true. Otherwise the stored versionName must
     * match: stored 2.1 with 2.1 gives true, and with 2.0 gives false.
     */
    override suspend fun fetchApplicationDetails(packageName: String, version: String?): Boolean =
        applicationCommandDao.fetchCommand(
            ApplicationCommandEntity.Type.Installation,
            packageName,
        )?.let { if (version.isNullOrEmpty()) true else version == it.getInstallRequest(context).application.versionName }
            ?: false

    /**
     * Uninstalls every managed application flagged isUninstalledOnLogout and returns the result
     * string from PackageInstaller.uninstallPackages. Each flagged row is removed from the table
     * whatever that result says; with none flagged, an empty array is passed.
     */
    override fun getCurrentVersion(): String =
        managedApplicationDao.getAll()
            .filter { it.isUninstalledOnLogout }
            .map { it.packageName }
            .toTypedArray()
            .let { packages ->
                val result = PackageInstaller.uninstallPackages(context, packages)
                packages.forEach { managedApplicationDao.remove(it) }
                result
            }

    /**
     * Entry point for a server remove command, with three kinds of return value. Null means the
     * package is not installed or only its status was asked, and nothing is emitted. An empty
     * string means the removal was handed to the adapter without error, and REMOVING is emitted. A
     * non-empty error emits REMOVE_ERROR. An expired command returns an empty string at once,
     * skipping both emits.
     */
    override suspend fun getApplicationDetails(
        adapter: PolicyAdapter?,
        request: RemoveApplicationCommand,
    ): String? {
        var error: String? = null
        val packageName = request.identifier
        when {
            packageName.isEmpty() -> {
                logError(R.string.log_managedapps_remove_missing_identifier)
                error = context.getString(R.string.error_json_task_invalid_params)
            }
            !isInstalled.execute(packageName) -> {
                logInfo(R.string.log_managedapps_remove_not_installed, packageName)
            }
            request.statusOnly -> {
                // noop
            }
            else -> {
                logInfo(R.string.log_managedapps_remove_started, packageName)
                if (adapter == null) {
                    logError(R.string.log_managedapps_remove_repo_unavailable, packageName)
                    error = context.getString(R.string.invalid_installation_format)
                } else {
                    try {
                        logInfo(R.string.log_managedapps_remove_scheduling, packageName)
                        if (scheduleRemove(request).isNotEmpty()) return ""
                        // A null or empty adapter result becomes an empty string, so the check
                        // below emits REMOVING rather than nothing.
                        error = adapter.getAppDetails(packageName).let {
                            if (it.isNullOrEmpty()) "" else it
                        }
                    } catch (e: Exception) {
                        logError(R.string.log_managedapps_remove_failed, e, packageName)
                        // e.message can be null; the fallback keeps the error non-empty so
                        // REMOVE_ERROR is still emitted.
                        error = e.message ?: "An unknown error occurred"
                    }
                }
            }
        }
        if (!error.isNullOrEmpty()) {
            emitStatus(
                ApplicationStatusModel(
                    application = ApplicationModel(packageName = packageName),
                    isFromBackOffice = true,
                    state = ApplicationStatusModel.State.REMOVE_ERROR,
                    error = error,
                )
            )
        } else if (error != null) {
            emitStatus(
                ApplicationStatusModel(
                    application = ApplicationModel(packageName = packageName),
                    isFromBackOffice = true,
                    state = ApplicationStatusModel.State.REMOVING,
                )
            )
        }
        return error
    }

    /**
     * Installs a downloaded APK through the adapter that DevicePolicyFactory selects. There are
     * three outcomes: the adapter installs the APK directly, the format is rejected, or an install
     * notification is shown instead. Success emits INSTALLING; in this class, INSTALLED is emitted
     * only by handleInstallOperation on a later receiver event.
     */
    suspend fun performInstall(request: InstallApplicationCommand): String {
        var error = ""
        var adapter: PolicyAdapter? = null
        try {
            adapter = DevicePolicyFactory.INSTANCE.select(context, true)
            if (adapter != null &&
                adapter.isApkFormatAllowed(request.application.isInternalApplication(), request.application.format)
            ) {
                try {
                    // Reset for each attempt, so the flag reflects only whether this install
                    // stopped a running kiosk.
                    isRelaunching = false
                    // A running kiosk is stopped while it updates itself
                    if (request.application.packageName == KIOSK_PACKAGE_NAME) {
                        if (SecureKioskHelper.isKioskRunning(context)) {
                            SecureKioskRelaunchWorker.companion.cancel(context)
                            SecureKioskHelper.removeKioskMode(context)
                            isRelaunching = true
                        }
                    }
                    // A null or empty string from the adapter means the install was started
                    // without error.
                    val installError = adapter.getApplicationInstallString(request.application)
                    if (installError.isNullOrEmpty()) error = ""
                    else {
                        error = installError
                        // The kiosk stopped for this update is restarted here after a failed
                        // install, and the flag is cleared so emitStatus does not restart it a
                        // second time.
                        if (isRelaunching) {
                            isRelaunching = false
                            SecureKioskHelper.activateKioskMode2(context)
                            SecureKioskRelaunchWorker.companion.scheduleRelaunch(context)
                        }
                        AppLogger.log(context, Log.ERROR, installError)
                    }
                } catch (e: Exception) {
                    logErrorWithException(R.string.log_applications_repo_install_failed, e, request.application.packageName)
                    // A null message gives the text "null", which still counts as an error.
                    error = e.message.toString()
                }
            } else if ((adapter == null ||
                    !adapter.isFormatAllowedForInstall(request.application.isInternalApplication(), request.application.format)) &&
                request.application.format != ApplicationModel.Format.APK
            ) {
                error = context.getString(R.string.invalid_installation_format)
                logError(R.string.log_invalid_installation_format, request.application.packageName, R.string.invalid_installation_format)
            } else {
                // When the format is not handled directly, the application is passed to
                // InstallApplicationCommand.showInstallNotification, and the method still reports INSTALLING.
                InstallApplicationCommand.showInstallNotification(context, request.application)
            }
        } catch (e: Exception) {
            logErrorWithException(R.string.message_devicepolicy_installation_error, e, request.application.packageName)
            // This outer catch also covers adapter selection and the format checks, not only the
            // install call.
            error = "Error connecting to constructor module: ${e.message}"
        } finally {
            // Runs on every path, including exceptions, for any adapter that was selected.
            adapter?.reset()
        }

        // handleInstallOperation emits INSTALL_ERROR and closes any stored command for the
        // package; the error is then reported on this request as well.
        if (error.isNotEmpty()) {
            handleInstallOperation(request.application.packageName, error)
            request.reportError(context, error)
        } else {
            emitStatus(
                ApplicationStatusModel(
                    application = request.application,
                    isFromBackOffice = true,
                    state = ApplicationStatusModel.State.INSTALLING,
                )
            )
        }
        return error
    }

    companion object {
        /**
         * 4 h × 60 min × 60 s × 1000 ms = 14,400,000; this is the lifetime given to commands that
         * arrive without a deadline.
         */
        private const val FOUR_HOURS_MS = 14400000L
        private const val KIOSK_PACKAGE_NAME = "com.midevan.securekiosk"

        /**
         * Shared by all instances through the companion object. It is set only by performInstall
         * when it stops a running kiosk to update the kiosk package. It is cleared when that
         * install fails, or when emitStatus sees the kiosk package INSTALLED.
         */
        var isRelaunching = false
    }
}
