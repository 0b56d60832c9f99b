/*
 * Moves the device to a new MDM server in stages. startMigration pauses command processing,
 * cancels scheduled tasks and clears the local cache. It then stores the new server settings as
 * pending values in AppDataStore, opens a locking progress activity and sends a check-in.
 * confirmMigration reports success for the migration command, swaps the pending values into the
 * active ones and restarts processing. abortMigration clears the pending values, reports an error
 * for the command, resumes processing and closes the activity.
 */
package app.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import app.core.AppLogger;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import injection.AdminEntryPoint;
import app.locator.ServiceLocator;
import app.mdm.message.CheckInMessage;
import app.mdm.message.CommandResultMessage;
import app.prefs.AppDataStore;
import useraction.LocalCache;
import useraction.TaskScheduler;
import useraction.UserActionProcessor;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.old.activities.MigrationInProgressActivity;
import com.midevan.clientmdm.old.workers.CommandProcessWorker;
import com.midevan.clientmdm.old.workers.PoolingWorker;

import kotlin.jvm.internal.Intrinsics;

public final class MigrationManager {
    public static final MigrationManager instance = new MigrationManager();
    /**
     * Serializes the grouped settings writes in all three methods so two such groups never
     * interleave; single AppDataStore calls outside those blocks do not take it.
     */
    private static final Object lock = new Object();


    private MigrationManager() {
    }

    /**
     * Work is stopped before the new settings are stored, and the check-in runs only if every step
     * succeeded. Any exception, including a malformed Base64 certificate, is logged and routed to
     * abortMigration, which clears the pending values and resumes processing.
     */
    public final void startMigration(Context context, String commandId, String newServerUrl, String newCertificate, String newPassword, int newPoolingInterval) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(commandId, "commandId");
        Intrinsics.checkNotNullParameter(newServerUrl, "newServerUrl");
        Intrinsics.checkNotNullParameter(newCertificate, "newCertificate");
        Intrinsics.checkNotNullParameter(newPassword, "newPassword");
        AppLogger.logDebug(context, "MDM Migration: started");
        try {
            TaskScheduler taskScheduler = ((AdminEntryPoint) ServiceLocator.get(context, AdminEntryPoint.class)).getTaskScheduler();
            LocalCache localCache = ((AdminEntryPoint) ServiceLocator.get(context, AdminEntryPoint.class)).getLocalCache();
            CommandProcessWorker.Companion commandProcessWorker = CommandProcessWorker.Companion;
            commandProcessWorker.pauseProcessing(context);
            taskScheduler.cancelAll();
            localCache.clear();
            String notificationText = context.getString(R.string.commands_processing_paused_notification);
            Intrinsics.checkNotNullExpressionValue(notificationText, "getString(...)");
            commandProcessWorker.showNotification(context, notificationText);
            synchronized (lock) {
                final AppDataStore appDataStore = AppDataStore.INSTANCE;
                appDataStore.setMdmMigrationRunning(true);
                appDataStore.setNewMdmCommandId(commandId);
                appDataStore.setNewMdmServerUrl(newServerUrl);
                // Base64.decode throws IllegalArgumentException on malformed input, which the
                // outer catch turns into an abort.
                appDataStore.saveNewMdmIdentityCertificate(Base64.decode(newCertificate, 0));
                appDataStore.setNewMdmServerCertificatePassword(newPassword);
                appDataStore.setNewPoolingInterval(newPoolingInterval);
            }
            // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TOP clears
            // activities above an existing instance of it.
            final Intent intent = new Intent(context, MigrationInProgressActivity.class);
            intent.setAction("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("LOCK_EXTRA_NAME", true);
            context.startActivity(intent);
        } catch (final Exception ex) {
            AppLogger.logException(context, ex);
            // String.valueOf turns a null exception message into "null", since abortMigration
            // rejects a null message.
            final String errorMessage = String.valueOf(ex.getMessage());
            this.abortMigration(context, errorMessage);
            return;
        }
        AppLogger.logDebug(context, "MDM Migration: Contacting new server");
        // Reached only when the try block completed, because the catch path returns first.
        new CheckInMessage(context).sendCheckIn(context);
    }

    /**
     * Each cleanup step sits in its own try block, so one failure does not stop the rest. The
     * steps clear the pending values, send an Error result for the migration command, resume
     * command and user action processing, then close the progress activity with the unlock extra.
     * It also runs when startMigration failed partway.
     */
    public final void abortMigration(Context context, String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        String errorMessage = "MDM Migration: Error: " + message;
        AppLogger.log(context, Log.ERROR, errorMessage);
        String commandId;
        try {
            // Read before the reset below, which stores "" as the command ID; a failed read also
            // falls back to "".
            commandId = AppDataStore.INSTANCE.getNewMdmCommandId();
        } catch (Exception e) {
            AppLogger.log(context, Log.WARN, "MDM migration: unable to retrieve command ID");
            commandId = "";
        }

        try {
            synchronized(lock) {
                AppDataStore appDataStore = AppDataStore.INSTANCE;
                appDataStore.setMdmMigrationRunning(false);
                appDataStore.setNewMdmServerUrl("");
                appDataStore.setNewMdmServerCertificatePassword("");
                appDataStore.deleteNewMdmCertificate();
                appDataStore.setNewPoolingInterval(0);
                appDataStore.setNewMdmCommandId("");
            }
        } catch (Exception exception) {
            AppLogger.log(context, Log.ERROR, "MDM migration: unable to reset database values");
            AppLogger.logException(context, exception);
        }

        try {
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // The error result names the ConfigureDeviceCertificate command and carries the
            // prefixed message as its exception.
            CommandResultMessage commandResultMessage = new CommandResultMessage(applicationContext, commandId, RemoteCommand.ConfigureDeviceCertificate);
            commandResultMessage.setResultCode(ActionResult.Error);
            commandResultMessage.setException(new Exception(errorMessage));
            MdmMessageHandler.INSTANCE.startSending(context, commandResultMessage);
        } catch (Exception exception) {
            AppLogger.log(context, Log.ERROR, "MDM migration: to send error result");
            AppLogger.logException(context, exception);
        }

        try {
            CommandProcessWorker.Companion.resumeProcessing(context);
        } catch (Exception exception) {
            AppLogger.log(context, Log.ERROR, "MDM migration: unable to resume commands processing");
            AppLogger.logException(context, exception);
        }

        try {
            Object component = ServiceLocator.get(context, AdminEntryPoint.class);
            ((AdminEntryPoint) component).getUserActionProcessor().resume();
        } catch (Exception exception) {
            AppLogger.log(context, Log.ERROR, "MDM migration: unable to resume user actions processing");
            AppLogger.logException(context, exception);
        }

        AppLogger.logDebug(context, "MDM Migration: Closing migration activity");
        // Targets the same activity as startMigration, now with the exit action and unlock extra;
        // this step is outside any try, so a failure here propagates to the caller.
        Intent intentReturn = new Intent(context, MigrationInProgressActivity.class);
        intentReturn.setAction("com.midevan.clientmdm.ACTION_EXIT");
        intentReturn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentReturn.putExtra("UNLOCK_EXTRA_NAME", true);
        context.startActivity(intentReturn);
        AppLogger.logDebug(context, "MDM Migration: Aborted on error");
    }

    /**
     * Reports success before switching parameters. The running flag is cleared and a Success
     * result for the stored command ID is started. After a 5000 ms pause, the active server URL,
     * certificate, password and pooling interval are replaced by the pending ones under the lock.
     */
    public final void confirmMigration(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        UserActionProcessor userActionProcessor = ((AdminEntryPoint) ServiceLocator.get(context, AdminEntryPoint.class)).getUserActionProcessor();
        AppDataStore appDataStore = AppDataStore.INSTANCE;
        appDataStore.setMdmMigrationRunning(false);
        AppLogger.logDebug(context, "MDM Migration: Confirming migration to new server");
        final Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        final String newMdmCommandId = appDataStore.getNewMdmCommandId();
        final CommandResultMessage commandResultMessage = new CommandResultMessage(applicationContext, newMdmCommandId, RemoteCommand.ConfigureDeviceCertificate);
        commandResultMessage.setResultCode(ActionResult.Success);
        MdmMessageHandler.INSTANCE.startSending(context, commandResultMessage);
        try {
            // The pause blocks the calling thread for five seconds; an interruption is only
            // logged, and the switch still goes ahead.
            Thread.sleep(5000L);
        }
        catch (final Exception ex) {
            AppLogger.logException(context, ex);
        }
        // Snapshots the active values before the switch so the catch block can put them back.
        final String mdmServerUrl = appDataStore.getMdmServerUrl();
        final String mdmIdentityCertificatePassword = appDataStore.getMdmIdentityCertificatePassword();
        final int poolingInterval = appDataStore.getPoolingInterval();
        try {
            AppLogger.logDebug(context, "MDM Migration: Switching to new parameters");
            synchronized (MigrationManager.lock) {
                // If any of these four writes throws, the catch below restores the snapshot, so a
                // partial switch is undone.
                appDataStore.setMdmServerUrl(appDataStore.getNewMdmServerUrl());
                appDataStore.replaceMdmCertificate();
                appDataStore.setMdmIdentityCertificatePassword(appDataStore.getNewMdmServerCertificatePassword());
                appDataStore.setPoolingInterval(appDataStore.getNewPoolingInterval());
            }
        }
        catch (Exception exception) {
            AppLogger.logException(context, exception);
            // Put the previous server settings back before aborting
            synchronized (MigrationManager.lock) {
                appDataStore.setMdmServerUrl(mdmServerUrl);
                appDataStore.setMdmIdentityCertificatePassword(mdmIdentityCertificatePassword);
                appDataStore.setPoolingInterval(poolingInterval);
                appDataStore.restoreMdmCertificate();
            }
            // abortMigration then clears the pending values and sends an Error result for the same
            // command ID, which is still stored.
            this.abortMigration(context, "Error during setting new migration param => revert and abort migration");
            return;
        }

        // Reached only after a successful switch; the failure path calls restoreMdmCertificate
        // instead and returns before this line.
        appDataStore.deleteBackupMdmCertificate();
        final CommandProcessWorker.Companion commandProcessWorker = CommandProcessWorker.Companion;
        // Pausing and then resuming restarts command processing after the new parameters are
        // stored.
        commandProcessWorker.pauseProcessing(context);
        commandProcessWorker.resumeProcessing(context);
        userActionProcessor.resume();
        final PoolingWorker.Companion poolingWorker = PoolingWorker.companion;
        // Cancelling and then enqueueing the polling worker schedules it again after the new
        // pooling interval has been stored.
        poolingWorker.cancel(context);
        poolingWorker.enqueue(context);
        AppLogger.logDebug(context, "MDM Migration: Closing migration activity");
        final Intent intent = new Intent(context, MigrationInProgressActivity.class);
        intent.setAction("com.midevan.clientmdm.ACTION_EXIT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("UNLOCK_EXTRA_NAME", true);
        context.startActivity(intent);
        AppLogger.logDebug(context, "MDM migration: Ended successfully");
    }
}
