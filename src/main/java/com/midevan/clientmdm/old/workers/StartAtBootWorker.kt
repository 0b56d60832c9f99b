/*
 * Runs the device-management start-up sequence as a one-shot worker. It restores time state and
 * prepares data-plan tracking, admin rights, permissions and MDM registration. Only when
 * registration ends as Success does it go on to the password, encryption, catalog, kiosk,
 * blocking, multi-user and server steps. Compliance gaps are not fixed inline: they are queued as
 * user actions, executed one second later, and the current action is then observed until it
 * becomes null. At that point the stored launch intent is started and the shared finished flag
 * flips, which stops later runs and enqueues in this process.
 */
package com.midevan.clientmdm.old.workers

import componentholder.ComponentResolver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.work.WorkerParameters
import handlers.AdminCommandHandler
import handlers.AdminConfigHandler
import useraction.CurrentUserAction
import injection.DeviceOwnerEntryPoint
import injection.AdminEntryPoint
import injection.BlockingEntryPoint
import injection.ComponentProvider
import injection.LocationComponent
import app.core.AppLogger
import app.devicepolicy2.DeviceOwnerChecker
import app.dataplan.DataPlanDatabase
import app.dataplan.type.TaskStatus
import app.helper.DataUsageHelper
import app.helper.EnrolmentManager
import app.helper.MdmMessageHandler
import app.helper.PasswordPolicyManager
import app.helper.SecureKioskHelper
import app.helper.TimeHelper
import app.helper.UserLogoutCleaner
import app.mdm.message.RegistrationUpdateMessage
import app.prefs.AppDataStore
import com.midevan.clientmdm.data.workers.CatalogRefreshWorker
import com.midevan.clientmdm.domain.models.UserAction
import com.midevan.clientmdm.old.activities.LoginActivity
import com.midevan.clientmdm.old.activities.LogoutActivity
import com.midevan.clientmdm.receivers.DeviceAdminReceiver
import com.midevan.common.data.workers.WorkerBase
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import messages.PoolingMessage

class StartAtBootWorker(context: Context, workerParams: WorkerParameters) : WorkerBase(context, workerParams) {
    companion object {
        private val WORKER_NAME = StartAtBootWorker::class.java.simpleName

        /**
         * Set by enqueue after queuing; together with finished it stops a second enqueue within
         * the same process, since both flags live only in memory.
         */
        @Volatile
        private var scheduled: Boolean = false

        /**
         * Once true, runWork returns at once and enqueue does nothing; changed only through
         * setFinished so the flow stays in step.
         */
        @Volatile
        private var finished: Boolean = false

        /**
         * Started from the application context once user actions are done, so it needs
         * FLAG_ACTIVITY_NEW_TASK; null means nothing is started.
         */
        @Volatile
        private var launchIntent: Intent? = null

        /**
         * Mirrors finished for observers and starts as false.
         */
        private val finishedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

        fun isScheduled() = scheduled
        
        fun isFinished() = finished

        fun getLaunchIntent() = launchIntent

        fun setScheduled(value: Boolean) {
            scheduled = value
        }

        /**
         * Only a real change is stored and emitted, so calling setFinished(true) twice emits once.
         * The emit runs in a new coroutine on Dispatchers.Default, so collectors may see it after
         * this returns.
         */
        fun setFinished(value: Boolean) {
            if (value != finished) {
                finished = value
                CoroutineScope(Dispatchers.Default).launch {
                    finishedState.emit(value)
                }
            }
        }

        fun getFinishedFlow() = finishedState.asStateFlow()

        fun setLaunchIntent(intent: Intent?) {
            launchIntent = intent
        }

        fun enqueue(context: Context) {
            if (!isScheduled() && !isFinished()) {
                enqueueUnique(context, StartAtBootWorker::class.java, buildRequest(WORKER_NAME).build())
                setScheduled(true)
            }
        }

        /**
         * Executes all queued actions, then collects the current action on Dispatchers.IO.
         * collectLatest drops work for superseded values. The first null value starts the launch
         * intent, marks the worker finished and cancels the coroutine, which ends the collection.
         */
        private fun runUserActions(worker: StartAtBootWorker) {
            worker.executeAllUserActions.execute()
            CoroutineScope(Dispatchers.IO).launch {
                worker.getCurrentUserAction.observe().collectLatest { userAction ->
                    if (null == userAction) {
                        getLaunchIntent()?.let {
                            worker.applicationContext.startActivity(it)
                        }
                        setFinished(true)
                        AppLogger.logDebug(worker.applicationContext, "$WORKER_NAME - Completed after user actions executed")
                        cancel()
                    }
                }
            }
        }
    }

    /**
     * Assigned at the start of runWork; runUserActions reads the other two, so it must only run
     * after runWork, as the posted callback guarantees.
     */
    lateinit var enqueueUserAction: AdminConfigHandler
    lateinit var executeAllUserActions: AdminCommandHandler
    lateinit var getCurrentUserAction: CurrentUserAction

    /**
     * Every path returns false. The step order matters: initMdmRegistration runs before the
     * registration check and can switch Failed to Success, which enables the whole second group in
     * the same run.
     */
    override fun runWork(): Boolean {
        if (isFinished()) {
            return false
        }
        AppLogger.logDebug(applicationContext, "$WORKER_NAME -  Started")
        enqueueUserAction = ComponentResolver.getComponent(applicationContext,AdminEntryPoint::class.java).getAdminConfigHandler()
        executeAllUserActions = ComponentResolver.getComponent(applicationContext, AdminEntryPoint::class.java).getAdminCommandHandler()
        getCurrentUserAction = ComponentResolver.getComponent(applicationContext, AdminEntryPoint::class.java).getCurrentUserActionHandler()

        TimeHelper.INSTANCE.restoreState(applicationContext)
        initDataPlan()
        initAdminRights()
        initPermissions()
        initMdmRegistration(applicationContext)
        // Identity comparison works here because TaskStatus values are compared as single
        // instances.
        if (AppDataStore.registrationStatus === TaskStatus.Success) {
            initResetPasswordToken()
            initDevicePassword()
            initInternalStorageEncryption()
            initCatalog()
            initWebClips()
            MonitoringNetworkWorker.scheduleWork(applicationContext, 1000)
            initManagedApplications()
            initSecureKiosk()
            initDeviceBlocking()
            initMultiUser()
            initMdmCommunication()
        }

        // Queued whether or not registration succeeded, before the delayed execution picks up the
        // queue.
        enqueueUserAction.handle(UserAction.LaunchPushManagerService())
        // The delay is 1000 ms on the main looper, so actions run after runWork has already
        // returned; the observation itself then moves to IO.
        Handler(Looper.getMainLooper()).postDelayed({
            runUserActions(this)
        }, 1000)
        return false
    }

    /**
     * Only queues ActivateAdminRights when admin is inactive; it does not wait for the grant.
     */
    private fun initAdminRights() {
        AppLogger.log(applicationContext, Log.VERBOSE, "StartAtBootWorker.initAdminRights()")
        val adminRightsChecker = ComponentResolver.getComponent(applicationContext, DeviceOwnerEntryPoint::class.java).getDeviceAdminChecker()
        if (!adminRightsChecker.isAdminActive()) {
            AppLogger.logDebug(applicationContext, "$WORKER_NAME - Launch scheduled tasks for client configuration.")
            enqueueUserAction.handle(UserAction.ActivateAdminRights())
        }
    }

    private fun initCatalog() {
        AppLogger.log(applicationContext, Log.VERBOSE, "StartAtBootWorker.initCatalog()")
        if (AppDataStore.isAppCatalogActivated) {
            CatalogRefreshWorker.schedule(applicationContext)
        }
    }

    /**
     * The database is ensured first, then the traffic counters are saved, then DataPlanWorker is
     * queued.
     */
    private fun initDataPlan() {
        AppLogger.log(applicationContext, Log.VERBOSE, "StartAtBootWorker.initDataPlan()")
        DataPlanDatabase.Companion.ensureDatabaseExists(applicationContext)
        DataUsageHelper.saveTrafficCounters(applicationContext)
        DataPlanWorker.companion.enqueue(applicationContext)
    }

    private fun initDeviceBlocking() {
        AppLogger.log(applicationContext, Log.VERBOSE, "StartAtBootWorker.initDeviceBlocking()")
        ComponentResolver.getComponent(applicationContext, BlockingEntryPoint::class.java).getBlockingClearer().clearBlocking()
    }

    /**
     * Returns early when the password is valid and, from API 26 on, either no quality is required
     * or the device is secure; below API 26 only validity counts. For example, on API 30 with a
     * valid password, a required quality and an insecure device, ChangeDevicePassword is queued.
     */
    private fun initDevicePassword() {
        AppLogger.log(applicationContext, Log.VERBOSE, "StartAtBootWorker.initDevicePassword()")
        if (
            PasswordPolicyManager.isPasswordValid(applicationContext)
            && (
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || !PasswordPolicyManager.hasPasswordQuality(applicationContext)
                || PasswordPolicyManager.isDeviceSecure2(applicationContext)
        )
        ) { return }
        AppLogger.logDebug(applicationContext, "$WORKER_NAME - Password not compliant => launch scheduler")
        enqueueUserAction.handle(UserAction.ChangeDevicePassword())
    }

    /**
     * The action is queued whenever the stored flag is set; no check of the current encryption
     * state happens here.
     */
    private fun initInternalStorageEncryption() {
        AppLogger.log(applicationContext, Log.VERBOSE, "StartAtBootWorker.initInternalStorageEncryption()")
        if (AppDataStore.isEncryptInternalMemory) {
            AppLogger.logDebug(applicationContext, "$WORKER_NAME - Internal memory have to be encrypted => launch scheduler")
            enqueueUserAction.handle(UserAction.EncryptInternalStorage())
        }
    }

    /**
     * runBlocking holds the worker thread until getApplicationStatus returns on IO. Any Exception
     * is logged and swallowed, so the later steps still run.
     */
    private fun initManagedApplications() {
        AppLogger.log(applicationContext, Log.VERBOSE, "StartAtBootWorker.initManagedApplications()")
        val repository = ComponentResolver.getComponent(applicationContext,ComponentProvider::class.java).getApplicationRepository()
        runBlocking(Dispatchers.IO) {
            try {
                repository.getApplicationStatus()
            } catch (e: Exception) {
                AppLogger.logDebug(applicationContext, "$WORKER_NAME - WTF while reinitializing InstalledApplicationsStatusReceiver")
                AppLogger.logException(applicationContext, e)
            }
        }
    }


    /**
     * Called from runWork only after the Success check. A positive poolingInterval hands
     * communication to PoolingWorker. Otherwise one message is sent, and processor.resume() has
     * already been called before either branch.
     */
    private fun initMdmCommunication() {
        AppLogger.log(applicationContext, Log.VERBOSE, "StartAtBootWorker.initMdmCommunication()")
        val processor = ComponentResolver.getComponent(applicationContext, AdminEntryPoint::class.java).getUserActionProcessor()
        AppDataStore.setMdmMigrationRunning(false)
        // Command processing is held while the boot messages are sent and released at the end of
        // this method, whichever branch runs.
        CommandProcessWorker.pauseProcessing(applicationContext)
        processor.resume()
        if (AppDataStore.poolingInterval > 0) {
            PoolingWorker.companion.enqueue(applicationContext)
        } else if (AppDataStore.registrationStatus === TaskStatus.Success) {
            // If the FCM registration id was already sent, the server is asked for waiting commands.
            // If not, the id is sent first.
            if (AppDataStore.isFcmRegistrationIdSend) {
                MdmMessageHandler.startSending(applicationContext, PoolingMessage(applicationContext))
            } else {
                val message = RegistrationUpdateMessage(applicationContext)
                message.setFcmRegistrationId(AppDataStore.fcmRegistrationId)
                MdmMessageHandler.startSending(applicationContext, message)
            }
        }
        CommandProcessWorker.resumeProcessing(applicationContext)
    }

    /**
     * Recovers a Failed status when a server URL and a last executed command are both stored,
     * treating enrolment as done and stamping the enrolment date with the current time. Any status
     * still not Success is reset to Failed and the config screen is unlocked. Enrolment is
     * relaunched only when enrolmentType is non-zero. For example, Failed with a URL but no last
     * command stays Failed and restarts enrolment if the type is 1.
     */
    private fun initMdmRegistration(context: Context) {
        AppLogger.log(applicationContext, Log.VERBOSE, "StartAtBootWorker.initMdmRegistration()")
        if (AppDataStore.registrationStatus === TaskStatus.Failed && AppDataStore.mdmServerUrl != "" && AppDataStore.getLastExecutedCommand() != "") {
            AppDataStore.registrationStatus = TaskStatus.Success
            AppDataStore.setEnrolmentDate(Date(System.currentTimeMillis()))
        }
        if (AppDataStore.registrationStatus !== TaskStatus.Success) {
            AppLogger.logDebug(applicationContext, "$WORKER_NAME - Auto enrolment not finished => restart it")
            AppDataStore.registrationStatus = TaskStatus.Failed
            AppDataStore.setConfigScreenLocked(false)
            if (AppDataStore.enrolmentType != 0) {
                EnrolmentManager.instance.launchEnrolment(context, false)
            }
        }
    }

    /**
     * At most one screen opens. Logged out leads to LoginActivity. Logged in with a non-empty
     * pending logout command id leads to LogoutActivity, which carries that id under
     * "logoutFromServer". Both intents need NEW_TASK because they start from the application
     * context.
     */
    private fun initMultiUser() {
        AppLogger.log(applicationContext, Log.VERBOSE, "StartAtBootWorker.initMultiUser()")
        if (UserLogoutCleaner.isLoggedOut()) {
            AppLogger.logDebug(applicationContext, "$WORKER_NAME - No user connected => launch LoginActivity")
            val newIntent = Intent().setClass(applicationContext, LoginActivity::class.java)
            newIntent.action = Intent.ACTION_VIEW
            newIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            applicationContext.startActivity(newIntent)
        } else if (
            UserLogoutCleaner.isLoggedIn() && AppDataStore.logoutUserCommandId.length > 0
        ) {
            AppLogger.logDebug(applicationContext, "$WORKER_NAME - Logout request interrupted => launch LogoutActivity")
            val newIntent = Intent().setClass(applicationContext, LogoutActivity::class.java)
            newIntent.action = Intent.ACTION_VIEW
            newIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            newIntent.putExtra("logoutFromServer", AppDataStore.logoutUserCommandId)
            applicationContext.startActivity(newIntent)
        }
    }


    private fun initPermissions() {
        AppLogger.log(applicationContext, Log.VERBOSE, "StartAtBootWorker.initPermissions()")
        ComponentResolver.getComponent(applicationContext, LocationComponent::class.java).getPermissionHandler().refreshPermissions()
    }

    /**
     * Runs only on API 26+ for a complete device owner. An active token is kept only if a stored
     * copy also exists. Otherwise any active token is cleared and a fresh one is set. If the
     * system activates it at once, it is stored; if not, ActivateResetPasswordToken is queued with
     * it and nothing is stored yet.
     */
    private fun initResetPasswordToken() {
        AppLogger.log(applicationContext, Log.VERBOSE, "StartAtBootWorker.initResetPasswordToken()")
        if (
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O
            || !DeviceOwnerChecker.isCompleteDeviceOwner(applicationContext)
        ) return
        val dpm = applicationContext.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val adminName = ComponentName(applicationContext, DeviceAdminReceiver::class.java)
        if (dpm.isResetPasswordTokenActive(adminName) && null != AppDataStore.passwordResetToken) {
            return
        }
        if (dpm.isResetPasswordTokenActive(adminName)) {
            dpm.clearResetPasswordToken(adminName)
        }
        val passwordResetToken = PasswordPolicyManager.getResetPasswordToken(applicationContext)
        dpm.setResetPasswordToken(adminName, passwordResetToken)
        if (dpm.isResetPasswordTokenActive(adminName)) {
            AppDataStore.setPasswordResetToken(passwordResetToken)
        } else {
            enqueueUserAction.handle(UserAction.ActivateResetPasswordToken(passwordResetToken))
        }
    }

    /**
     * The conditions short-circuit, so activateKioskMode2 is called only on API 28+ for a complete
     * device owner with a ready kiosk. Success cancels SecureKioskRelaunchWorker; any failure
     * queues it with 5000 as its argument.
     */
    private fun initSecureKiosk() {
        AppLogger.log(applicationContext, Log.VERBOSE, "StartAtBootWorker.initSecureKiosk()")
        val isReady = (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            && DeviceOwnerChecker.isCompleteDeviceOwner(applicationContext)
            && SecureKioskHelper.isKioskReady(applicationContext)
            && SecureKioskHelper.activateKioskMode2(applicationContext)
        )
        if (isReady) {
            SecureKioskRelaunchWorker.companion.cancel(applicationContext)
        } else {
            SecureKioskRelaunchWorker.companion.enqueue(applicationContext, 5000)
        }
    }

    private fun initWebClips() {
        AppLogger.log(applicationContext, Log.VERBOSE, "StartAtBootWorker.initWebClips()")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppDataStore.webClipsList2
        }
    }
}
