/*
 * Handles the device's exchanges with the MDM server: it sends messages, interprets the replies,
 * and starts follow-up work. startSending launches a background thread per message, and
 * sendWithRetry runs the whole chain on that thread. For each attempt, sendWithRetry applies its
 * guards, posts the message through postToMdm and passes the raw reply to handleResult.
 * handleResult matches substrings in the reply and hands off to the handlers. Several handlers
 * call sendWithRetry again with a higher attempt number and an optional delay, so retries and
 * their sleeps block that same thread. Registration status, migration state and server settings
 * live in AppDataStore, which every step reads and updates.
 */
package app.helper

import injection.RegistrationComponent
import injection.RegistrationInfoEntryPoint
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.SystemClock
import android.util.Log
import app.activesync.HttpRequest
import app.activesync.RequestResult
import commands.ErrorCommand
import commands.RevokeDeviceCommand
import app.core.AppLogger
import app.dataplan.CommandDatabase
import app.dataplan.type.RemoteCommand
import app.dataplan.type.TaskStatus
import app.mdm.message.CheckInMessage
import app.mdm.message.CommandResult
import app.mdm.message.ConfigureManagedApplicationCommand
import app.mdm.message.ConfigureSecureKioskCommand
import app.mdm.message.RegistrationUpdateMessage
import app.prefs.AppDataStore
import com.midevan.clientmdm.R
import com.midevan.clientmdm.data.dto.entities.CommandEntity
import com.midevan.clientmdm.domain.models.RegistrationErrorModel
import com.midevan.clientmdm.old.activities.LoginActivity
import com.midevan.clientmdm.old.workers.CommandProcessWorker
import com.midevan.clientmdm.old.workers.MonitoringNetworkWorker
import com.midevan.clientmdm.old.workers.PoolingWorker
import dagger.hilt.EntryPoints
import java.io.File
import java.io.IOException
import java.security.KeyStore
import java.util.Date
import java.util.Random
import org.xmlpull.v1.XmlPullParserException

object MdmMessageHandler {

    /**
     * Downloads the APK and returns true when a file of at least 5000 bytes has been saved under
     * the final name. It recurses on failure with attemptNumber growing from 0 to 3, so one call
     * makes at most four downloads, with a 10 second sleep before each retry.
     */
    fun downloadApplication(context: Context, url: String, attemptNumber: Int = 0): Boolean {
        // currentAttempt is only used in the log lines and as the next recursion's attemptNumber,
        // so the first call logs try 1.
        val currentAttempt = attemptNumber + 1
        var success = true
        try {
            AppLogger.logDebug(context, "Start download application MdmAgent ,try " + currentAttempt)
            
            val request = ApkDownloadRequest(context)
            request.url = url
            request.method = "GET"
            // The download goes to a temporary name first, so a partial or rejected file never
            // sits under the final APK name.
            request.outputFilePath = Environment.getExternalStorageDirectory().toString() + "/pushtemp.apk"
            request.followRedirects = true
            request.timeout = 300000
            
            val result = request.execute2()
            // Only an IOException marks the download as failed here; any other error result falls
            // through to the file size check below.
            if (result.hasError() && result.exception is IOException) {
                AppLogger.logDebug(context, "InstallApplication - Error while downloading application MdmAgent to external storage : " +
                        (result.exception as IOException).message)
                success = false
            }
            
            val destinationFile = File(Environment.getExternalStorageDirectory().toString() + "/pushtemp.apk")
            if (success) {
                // Treats a missing file, or one under 5000 bytes, as a failed download and deletes
                // any leftover, so the next attempt starts clean.
                if (!destinationFile.exists() || destinationFile.length() < 5000) {
                    success = false
                    AppLogger.logDebug(context, "File too small")
                    if (destinationFile.exists()) {
                        destinationFile.delete()
                    }
                } else {
                    // The rename to the final APK name happens only after the size check has
                    // passed.
                    destinationFile.renameTo(File(Environment.getExternalStorageDirectory().toString() + "/com.midevan.clientmdm.apk"))
                    AppLogger.logDebug(context, "Finished downloading application MdmAgent ,try " + currentAttempt)
                }
            } else if (destinationFile.exists()) {
                destinationFile.delete()
            }
        } catch (e: Exception) {
            AppLogger.logDebug(context, "InstallApplication - Error while downloading application MdmAgent to external storage : " +
                            e.message)
            success = false
        }
        
        // The retry condition tests the incoming attemptNumber: when the call with attemptNumber 3
        // fails, this test is false, so false is returned to the whole chain of calls.
        if (!success && attemptNumber < 3) {
            try {
                Thread.sleep(10000)
            } catch (e: InterruptedException) {
                AppLogger.logException(context, e)
            }
            return downloadApplication(context, url, currentAttempt)
        }
        return success
    }
    
    /**
     * Returns at once; the send, every retry and all reply handling happen on the new thread, so
     * the caller never waits on the network.
     */
    fun startSending(context: Context, message: CommandResult) {
        try {
            MessageSendThread(context, message).start()
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
    }
    
    /**
     * One thread per message; it starts the retry chain at attempt 0 with no delay.
     */
    private class MessageSendThread(
        private val context: Context,
        private val message: CommandResult
    ) : Thread() {
        override fun run() {
            AppLogger.logDebug(context, "Sending request : $message")
            sendWithRetry(context, message, 0, 0)
        }
    }
    
    /**
     * Low-level HTTP POST to MDM server using HttpRequest
     * @param allowMigrationSwitch If true and MDM migration is running, uses new MDM settings
     */
    private fun postToMdm(context: Context, body: String, allowMigrationSwitch: Boolean): String? {
        var result: String? = null
        // Returns the raw reply body only when the server answers with status 200, and null in
        // every other case, including exceptions. Callers use null to mean that the server did not
        // reply.
        try {
            // Determine if we should use new MDM settings (during migration)
            val isNewMdm = AppDataStore.isMdmMigrationRunning && allowMigrationSwitch
            
            // Only check-in and registration update sends pass allowMigrationSwitch as true, so
            // during a migration only those go to the new server, while all other messages still
            // use the current one.
            if (isNewMdm) {
                AppLogger.logDebug(context, "MDM migration: using new MDM settings")
            }
            
            // Load the appropriate MDM certificate
            val keyStore: KeyStore? = if (isNewMdm) {
                AppDataStore.loadNewMdmCertificate
            } else {
                AppDataStore.loadMdmCertificate
            }
            
            // Get the appropriate server URL
            val serverUrl = if (isNewMdm) {
                AppDataStore.newMdmServerUrl
            } else {
                AppDataStore.mdmServerUrl
            }
            
            // With no identity keystore no request is made, and the method returns null. During a
            // migration this aborts the migration. Otherwise the device is revoked, but only if
            // the revoke-on-401 setting is on.
            if (keyStore == null) {
                AppLogger.log(context, Log.ERROR, "The MDM identity certificate cannot be found.")
                
                // Cannot connect => revoke device if on old MDM and setting enabled
                if (isNewMdm) {
                    // Migration failed - cannot connect to new MDM
                    MigrationManager.instance.abortMigration(context, "Invalid certificate or password")
                } else if (AppDataStore.isRevokedOn401) {
                    // The revoke runs on the application context, and its own exceptions are
                    // logged so that they do not reach the outer catch.
                    AppLogger.logDebug(context, "No keystore => revoke device")
                    try {
                        RevokeDeviceCommand("0").runRequest(context.applicationContext)
                    } catch (e: Exception) {
                        AppLogger.logException(context, e)
                    }
                }
            } else {
                val request = MdmRequest(context)
                request.url = serverUrl
                request.method = "POST"
                request.postData = body
                request.postDataContentType = "application/x-www-form-urlencoded;charset=UTF-16"
                request.keyStore = keyStore
                
                val response = request.execute2()
                
                // A 200 reply also stamps the last contact date, so that date records successful
                // exchanges only.
                if (response.statusCode == 200) {
                    // Message received OK
                    AppDataStore.setLastMdmContactDate(Date())
                    result = response.rawResult
                    AppLogger.logDebug(context, "Message received from MDM : $result")
                    
                } else if (response.statusCode == 401) {
                    // Server has rejected the message => revoke device
                    if (AppDataStore.isRevokedOn401) {
                        // Don't revoke while MDM migration is running
                        if (!AppDataStore.isMdmMigrationRunning) {
                            // A 401 revokes the device only when the setting is on and no
                            // migration is running. Either way the method returns null, which
                            // handleResult treats as an empty reply.
                            AppLogger.logDebug(context, "401 received => revoke device")
                            try {
                                RevokeDeviceCommand("0").runRequest(context.applicationContext)
                            } catch (e: Exception) {
                                AppLogger.logException(context, e)
                            }
                        } else {
                            // Migration is running - log but don't revoke
                            AppLogger.logDebug(context, "401 received during MDM migration")
                        }
                    }
                } else {
                    AppLogger.logDebug(context, "Message received from MDM with status code : " + response.statusCode)
                }
            }
        } catch (e: Exception) {
            AppLogger.log(context, Log.ERROR, "HTTP POST exception : " + e.message)
        }
        return result
    }
    
    /**
     * HTTP Request wrapper for MDM communication
     */
    private class MdmRequest(context: Context) : HttpRequest(context) {
        /**
         * Left empty because postToMdm reads the result of execute2 directly.
         */
        override fun onResult(requestResult: RequestResult) {
            // Result is handled in postToMdm method
        }
    }
    
    /**
     * HTTP Request wrapper for APK download
     */
    private class ApkDownloadRequest(context: Context) : HttpRequest(context) {
        /**
         * Left empty because downloadApplication reads the result of execute2 directly.
         */
        override fun onResult(requestResult: RequestResult) {
            // Result is handled in downloadApplication method
        }
    }

    
    /**
     * Revokes only when the error text contains this device's guid; a rejection that does not
     * carry the guid is only logged.
     */
    private fun handleAuthenticationFailed(context: Context, result: String?) {
        AppLogger.logDebug(context, "Error AuthenticationFailed received on result")
        if (result!!.contains(AppDataStore.guid)) {
            // So it is for me
            AppLogger.logDebug(context, "AuthenticationFailed on the right device guid => revoke device")
            try {
                RevokeDeviceCommand("0").runRequest(context.applicationContext)
            } catch (e: Exception) {
                AppLogger.logException(context, e)
            }
        }
    }
    
    private fun handleForbidden(context: Context) {
        AppLogger.logDebug(context, "Error Forbidden received on result => Send message to user")
        handleRegistrationFailed(context)
    }
    
    /**
     * Stores the highest protocol version the server reports in its error reply, then resends at
     * once with the attempt number raised by one. The attempt cap in sendWithRetry bounds the
     * loop. If the reply cannot be parsed, nothing is resent.
     */
    private fun handleInvalidFormat(context: Context, message: CommandResult,
                                    attemptNumber: Int, result: String?) {
        AppLogger.logDebug(context, "Error InvalidMessageFormat received on result => Send message again after getting server version")
        try {
            val maxVersionByServer = MdmXmlParser.INSTANCE.getMaxSupportedVersion(context, result)
            AppDataStore.setMaxSupportedVersionByServer(maxVersionByServer)
            sendWithRetry(context, message, attemptNumber + 1, 0)
        } catch (ex: XmlPullParserException) {
            AppLogger.logException(context, ex)
        }
    }
    
    /**
     * The login screen receives error extra 1 for an invalid result and 2 for a plain login
     * failure.
     */
    private fun openLoginScreen(context: Context, invalid: Boolean) {
        val extraValue = if (invalid) 1 else 2
        val intent = Intent(context.applicationContext, LoginActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("ERROR_EXTRA_NAME", extraValue)
        context.startActivity(intent)
    }
    
    /**
     * Moves the user from login-in-progress to logged-in and clears the in-progress value, then
     * opens the login screen with the unlock extra.
     */
    private fun handleLoginSuccess(context: Context) {
        AppLogger.logDebug(context, "Login success, save in database")
        val userId = AppDataStore.loginInProgressUser
        AppDataStore.setLoginInProgressUser("")
        AppDataStore.setLoggedUser(userId)
        
        // Go to login screen to unlock everything
        val intent = Intent(context.applicationContext, LoginActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("UNLOCK_EXTRA_NAME", true)
        context.startActivity(intent)
    }
    
    private fun showLogoutFailure(context: Context) {
        showMessage(context, R.string.logout_failed)
    }
    
    private fun handleLogoutSuccess(context: Context) {
        AppLogger.logDebug(context, "Logout success, do logout action")
        UserLogoutCleaner.onUserLogin(context)
    }
    
    /**
     * If the command type cannot be parsed, commandType stays null, so the command skips the
     * immediate path and takes the migration or the queue branch.
     */
    private fun handleCommand(context: Context, result: String) {
        // Server is sending a command => check the command type
        var commandType: RemoteCommand? = null
        try {
            commandType = MdmXmlParser.INSTANCE.getCommandType(context, result)
        } catch (ex: XmlPullParserException) {
            AppLogger.logException(context, ex)
        }
        
        // These two types go straight to the worker even during a migration; every other command
        // waits for the checks below.
        if (commandType == RemoteCommand.CancelMigration || commandType == RemoteCommand.RebootDevice) {
            // Cancel migration and reboot commands are processed at once, even during migration
            AppLogger.logDebug(context, "New $commandType received => process now")
            val cmd = CommandEntity(result, System.currentTimeMillis())
            CommandProcessWorker.processCommand(context, cmd)
            
        } else if (AppDataStore.isMdmMigrationRunning) {
            // Server is sending a command but MDM migration process is running => MDM migration canceled
            AppLogger.logDebug(context, "New command received => canceled by migration")
            val cmd = CommandEntity(result, System.currentTimeMillis())
            // During a migration, any other command is discarded with the migration-canceled
            // status rather than stored.
            CommandProcessWorker.discardCommand(context, context.getString(R.string.status_mdm_migration_failed_canceled), cmd)
            
        } else {
            // Server is sending a command => save it and launch command process service
            AppLogger.logDebug(context, "New command received => Save it and launch command process service")
            // The command is stored before the worker is enqueued, so the worker finds it in the
            // database when it runs.
            CommandDatabase(context).insertCommand(result)
            try {
                val maxVersionByServer = MdmXmlParser.INSTANCE.getMaxSupportedVersion(context, result)
                AppDataStore.setMaxSupportedVersionByServer(maxVersionByServer)
            } catch (ex: XmlPullParserException) {
                AppLogger.logException(context, ex)
            }
            
            CommandProcessWorker.enqueue(context)
        }
    }
    
    /**
     * Runs after the server acknowledges a message. A CheckIn acknowledgement chains into sending
     * a RegistrationUpdate. A RegistrationUpdate acknowledgement ends enrolment or confirms the
     * migration, then schedules the background workers. No other message type causes any action
     * here.
     */
    private fun handleMessageReceived(context: Context, message: CommandResult) {
        AppLogger.logDebug(context, "Message received: " + message.javaClass.simpleName)
        if (message is CheckInMessage) {
            // Check in received => send registration
            AppLogger.logDebug(context, "CheckIn received => Sending RegistrationUpdate")
            val registrationUpdateMessage = RegistrationUpdateMessage(context)
            // The FCM id is attached only when one is stored, so the first registration can go out
            // without it.
            if (AppDataStore.fcmRegistrationId.isNotEmpty()) {
                registrationUpdateMessage.setFcmRegistrationId(AppDataStore.fcmRegistrationId)
            }
            startSending(context, registrationUpdateMessage)
            
        } else if (message is RegistrationUpdateMessage) {
            // During a migration the acknowledgement confirms the move to the new server, and
            // enrolment state is left as it is.
            if (AppDataStore.isMdmMigrationRunning) {
                // MDM migration complete => send confirmation to new MDM
                MigrationManager.instance.confirmMigration(context)
            } else {
                // Registration complete
                AppLogger.logDebug(context, "RegistrationUpdate received => End enrolment, check multi-user")
                AppDataStore.registrationStatus = TaskStatus.Success
                AppDataStore.setEnrolmentDate(Date(System.currentTimeMillis()))
                
                // The in-progress screen is shown when the config screen is locked or the shared
                // preference flag is set.
                if (AppDataStore.isConfigScreenLocked || context.applicationContext.getSharedPreferences(
                        "SHARED_PREF", Context.MODE_PRIVATE).getBoolean("SHARED_PREF", false)) {
                    EnrolmentManager.instance.showRegistrationInProgress(context.applicationContext)
                }
                
                // User logged out => launch login
                if (UserLogoutCleaner.isLoggedOut()) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because this runs on a background thread
                    // with a context that may not be an activity.
                    AppLogger.logDebug(context, "LoginActivity launch")
                    val intent = Intent(context, LoginActivity::class.java)
                    intent.action = Intent.ACTION_VIEW
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            }
            
            // Launch pooling service
            if (AppDataStore.poolingInterval > 0) {
                // The polling worker runs only while the polling interval is positive, and is
                // cancelled otherwise. This is done on both the migration path and the normal
                // path.
                PoolingWorker.companion.enqueue(context)
            } else {
                PoolingWorker.companion.cancel(context)
            }
            
            // Launch network monitoring service
            MonitoringNetworkWorker.scheduleWork(context, 1000)
        }
    }
    
    /**
     * Report MDM migration failure with error code extracted from XML result.
     */
    private fun reportFailure(context: Context, operation: String, result: String?) {
        var resultCode: String
        // Picks the code to report for the migration abort: UnknownError for an empty reply,
        // ParsingError when ErrorCommand cannot read it, otherwise the parsed code.
        if (result.isNullOrEmpty()) {
            resultCode = "UnknownError"
        } else {
            try {
                val error = ErrorCommand("", result)
                error.parseError(context, result)
                resultCode = error.code
            } catch (e: Exception) {
                AppLogger.log(context, Log.ERROR, "Unable to parse result: '$result'")
                AppLogger.logException(context, e)
                resultCode = "ParsingError"
            }
        }
        
        MigrationManager.instance.abortMigration(context, 
            "$operation message failed with result code '$resultCode'")
    }
    
    private fun handleRegistrationFailed(context: Context) {
        // The status is marked Failed before the error is reported and the screens are shown, so
        // anything they read already sees Failed.
        AppDataStore.registrationStatus = TaskStatus.Failed
        EntryPoints.get(context, RegistrationInfoEntryPoint::class.java).service.reportError(
            RegistrationErrorModel(context.getString(R.string.status_failed), true)
        )
        EnrolmentManager.instance.showRegistrationInProgress(context)
        showMessage(context, R.string.status_failed)
    }

    
    /**
     * Sends the registration directly through postToMdm, so this send is neither retried nor
     * checked by the guards in sendWithRetry.
     */
    private fun handleRegistrationMissing(context: Context) {
        AppLogger.logDebug(context, "Error RegistrationMissing received on result => Send registration to MDM")
        val registrationUpdateMessage = RegistrationUpdateMessage(context)
        if (AppDataStore.fcmRegistrationId.isNotEmpty()) {
            registrationUpdateMessage.setFcmRegistrationId(AppDataStore.fcmRegistrationId)
        }
        val result = postToMdm(context, registrationUpdateMessage.toString(), true)
        
        // Registration fails only when it was not already successful and the reply is missing or
        // contains "error". An already enrolled device is therefore treated as re-registered, even
        // when the reply contains an error.
        if (AppDataStore.registrationStatus != TaskStatus.Success
            && (result == null || result.contains("error"))) {
            handleRegistrationFailed(context)
        } else {
            AppDataStore.registrationStatus = TaskStatus.Success
            EnrolmentManager.instance.clearServerState(context)
            
            // Launch pooling service
            if (AppDataStore.poolingInterval > 0) {
                PoolingWorker.companion.enqueue(context)
            } else {
                PoolingWorker.companion.cancel(context)
            }
            
            // Launch network monitoring service
            MonitoringNetworkWorker.scheduleWork(context, 1000)
        }
    }

    
    /**
     * Routes the reply to the handlers. A reply counts as an error when it is null, empty or
     * contains lowercase "error".
     */
    private fun handleResult(context: Context, message: CommandResult, attemptNumber: Int, result: String?) {
        var error = false
        if (result.isNullOrEmpty() || result.contains("error")) {
            error = true
        }
        
        val checkInMessage = message is CheckInMessage
        val registrationUpdateMessage = message is RegistrationUpdateMessage
        val configureManagedApplicationCommand = message is ConfigureManagedApplicationCommand
        val configureSecureKioskCommand = message is ConfigureSecureKioskCommand
        
        // A failed check-in before enrolment marks registration failed, but the reply is still
        // matched below. The method returns early only when the failure occurs during a migration.
        if (checkInMessage && error) {
            if (AppDataStore.registrationStatus != TaskStatus.Success) {
                // Cannot contact MDM & registration not done => failed
                handleRegistrationFailed(context)
            } else if (AppDataStore.isMdmMigrationRunning) {
                // Migration running => cannot send check in to new MDM => cancel migration
                reportFailure(context, "Check in", result)
                return
            }
        }
        
        if (registrationUpdateMessage && error) {
            if (AppDataStore.registrationStatus != TaskStatus.Success) {
                // Cannot contact MDM & registration not done => failed
                handleRegistrationFailed(context)
            } else if (AppDataStore.isMdmMigrationRunning) {
                // Migration running => cannot send registration to new MDM => cancel migration
                reportFailure(context, "Registration update", result)
                return
            }
        }
        
        // The branches test substrings in order and only the first match runs. For example, a
        // reply that contains both "message_received" and "<code>Forbidden</code>" is handled as
        // an acknowledgement.
        result?.takeIf { it.isNotEmpty() }?.let { res ->
            when {
                res.contains("<code>AuthenticationFailed</code>") -> {
                    handleAuthenticationFailed(context, res)
                }
                res.contains("<code>LoginFailed</code>") -> {
                    openLoginScreen(context, false)
                }
                res.contains("<code>LogoutFailed</code>") -> {
                    showLogoutFailure(context)
                }
                res.contains("<code>InvalidMessageFormat</code>") -> {
                    // After more than four attempts the login or logout failure is shown, but the
                    // resend still happens, so the attempt cap in sendWithRetry ends the loop.
                    if (configureManagedApplicationCommand && attemptNumber > 4) {
                        openLoginScreen(context, true)
                    } else if (configureSecureKioskCommand && attemptNumber > 4) {
                        showLogoutFailure(context)
                    }
                    handleInvalidFormat(context, message, attemptNumber, res)
                }
                res.contains("<code>RegistrationMissing</code>") -> {
                    handleRegistrationMissing(context)
                }
                // Login and logout outcomes are tied to the message type:
                // ConfigureManagedApplicationCommand stands for a login and
                // ConfigureSecureKioskCommand stands for a logout.
                res.contains("message_received") -> {
                    if (registrationUpdateMessage) {
                        AppDataStore.setFcmRegistrationIdSend(true)
                    } else if (configureManagedApplicationCommand) {
                        handleLoginSuccess(context)
                    } else if (configureSecureKioskCommand) {
                        handleLogoutSuccess(context)
                    }
                    handleMessageReceived(context, message)
                }
                res.contains("<code>Forbidden</code>") -> {
                    if (configureManagedApplicationCommand) {
                        openLoginScreen(context, true)
                    } else if (configureSecureKioskCommand) {
                        showLogoutFailure(context)
                    }
                    handleForbidden(context)
                }
                res.contains("<code>ClientAlreadyOnline</code>") -> {
                    // nextInt(30) yields 0 to 29, so the delay before resending is 45 to 74
                    // seconds.
                    val rand = Random().nextInt(30) + 45
                    AppLogger.logDebug(context, "Error ClientAlreadyOnline received on result => Retry in 45+rand(30) = $rand seconds")
                    sendWithRetry(context, message, attemptNumber + 1, rand * 1000)
                }
                // This generic error branch is placed after the specific codes, so those codes are
                // handled by their own branches first.
                res.contains(" type=\"error\"") -> {
                    // Error message
                    if (configureManagedApplicationCommand) {
                        openLoginScreen(context, true)
                    } else if (configureSecureKioskCommand) {
                        showLogoutFailure(context)
                    }
                    AppLogger.logDebug(context, "Error Unknown error message received on result => Do nothing")
                }
                res.contains("<code>UnknownCommand</code>") -> {
                    if (configureManagedApplicationCommand) {
                        openLoginScreen(context, true)
                    } else if (configureSecureKioskCommand) {
                        showLogoutFailure(context)
                    }
                    AppLogger.logDebug(context, "Error UnknownCommand received on result => Do nothing")
                }
                // A reply that carries an mdmMessage element is treated as both an acknowledgement
                // and a new command from the server.
                res.contains("<mdmMessage") -> {
                    if (registrationUpdateMessage) {
                        AppDataStore.setFcmRegistrationIdSend(true)
                    } else if (configureManagedApplicationCommand) {
                        handleLoginSuccess(context)
                    } else if (configureSecureKioskCommand) {
                        handleLogoutSuccess(context)
                    }
                    handleCommand(context, res)
                }
                else -> {
                    // Unknown error message
                    AppLogger.logDebug(context, "Unknown message received => do nothing")
                }
            }
        } ?: run {
            // Server does not reply
            AppLogger.logDebug(context, "Empty result received => Retry in 10 minutes")
            // A null or empty reply resends after 600000 ms, which is 10 minutes, using one more
            // attempt.
            sendWithRetry(context, message, attemptNumber + 1, 600000)
        }
    }
    
    private fun showMessage(context: Context, id: Int) {
        // The toast goes through the application context, so it does not depend on the lifetime of
        // the caller's context.
        EntryPoints.get(context.applicationContext, RegistrationComponent::class.java).toastNotifier.show(id)
    }

    /**
     * Each call is one attempt, numbered from 0. Attempts 0 to 5 can send and attempt 6 stops, so
     * one message goes out at most six times. The optional sleep blocks the sending thread before
     * any check runs.
     */
    private fun sendWithRetry(context: Context, message: CommandResult, attemptNumber: Int, delayMs: Int) {
        try {
            // Delay if needed
            if (delayMs > 0) {
                SystemClock.sleep(delayMs.toLong())
            }
            
            // Check number of attempts
            if (attemptNumber > 5) {
                // Too many attempts => stop
                AppLogger.logDebug(context, "5 attempt failed => Stop retrying")
                return
            }
            
            // Is it for me?
            if (!message.toString().contains(AppDataStore.guid)) {
                // Not for me => stop
                AppLogger.logDebug(context, "Wrong device id => Stop retrying")
                // A message whose text does not contain this device's guid is never sent.
                return
            }
            
            // Start enrollment?
            val isCheckInMessage = message is CheckInMessage
            val isRegistrationUpdateMessage = message is RegistrationUpdateMessage
            // Once enrolment has succeeded and no migration is running, a new check-in is dropped;
            // during a migration it still goes out to reach the new server.
            if (AppDataStore.registrationStatus == TaskStatus.Success && isCheckInMessage
                && !AppDataStore.isMdmMigrationRunning) {
                // Enrollment already done & check in => stop
                AppLogger.logDebug(context, "Enrollment already successful => Stop new check-in")
                return
            }
            
            // Not yet enrolled & message different from check in and registerTask => do later
            if (AppDataStore.registrationStatus != TaskStatus.Success
                && !isCheckInMessage && !isRegistrationUpdateMessage) {
                // Other messages wait one minute per try until registration succeeds. Each wait
                // uses an attempt, so such a message gives up after about six minutes.
                AppLogger.logDebug(context, "Registration not yet successful => Retry in 1 minute")
                sendWithRetry(context, message, attemptNumber + 1, 60000)
                return
            }
            
            // The reply is handled on the same thread, so any further retry from handleResult
            // continues this chain.
            val result = postToMdm(context, message.toString(), isCheckInMessage || isRegistrationUpdateMessage)
            handleResult(context, message, attemptNumber, result)
            
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
    }
}
