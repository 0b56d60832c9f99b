/*
 * Makes sure internal storage encryption is requested when the stored setting asks for it. If the
 * setting is on and the storage status reports not encrypted, an encrypt-internal-storage user
 * action goes to the admin config handler and then the admin command handler runs.
 * Companion.enqueue queues one run after a delay the caller gives. execute returns false whether
 * or not encryption was requested.
 */
package com.midevan.clientmdm.old.workers;

import injection.AdminEntryPoint;
import injection.StorageComponent;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.locator.ServiceLocator;

import app.prefs.AppDataStore;
import app.core.AppLogger;

import com.midevan.clientmdm.domain.models.UserAction;
import com.midevan.common.data.workers.WorkerBase;

import encryption.InternalStorageEncryptionStatus;

import handlers.AdminCommandHandler;
import handlers.AdminConfigHandler;

public final class EncryptionWorker extends WorkerBase {

    public static final Companion companion = new Companion();

    private static final String TAG = EncryptionWorker.class.getSimpleName();

    public EncryptionWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static final String getTag() {
        return TAG;
    }

    @Override
    public boolean execute() {
        Context context = getApplicationContext();

        // The status is read from the storage component on every run, so storage that already
        // reports encrypted is left alone.
        InternalStorageEncryptionStatus state = ServiceLocator.get(context, StorageComponent.class).getStorageEncryptionStatus();

        Context context2 = getApplicationContext();
        if (AppDataStore.INSTANCE.isEncryptInternalMemory() && !state.isEncrypted()) {
            AppLogger.logDebug(context2, TAG + " - Scheduling encryption");
            AdminConfigHandler adminConfigController = ServiceLocator.get(context2, AdminEntryPoint.class).getAdminConfigHandler();
            AdminCommandHandler adminCommandHandler = ServiceLocator.get(context2, AdminEntryPoint.class).getAdminCommandHandler();
            UserAction userAction = new UserAction.EncryptInternalStorage();

            // The action goes to the config handler before the command handler's execute is
            // called.
            adminConfigController.handle(userAction);
            adminCommandHandler.execute();
        }

        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Unlike the enqueue methods that guard with a stored running flag, nothing is checked or
         * set here, so each call asks for another run with the given delay.
         */
        public final void enqueue(Context context, long delay) {
            WorkerBase.WorkScheduler workScheduler = WorkerBase.scheduler;
            String WORKER_NAME = EncryptionWorker.getTag();
            androidx.work.Data.Builder requestBuilder = workScheduler.createRequestBuilder(WORKER_NAME);
            workScheduler.setInitialDelay(requestBuilder, delay);
            workScheduler.enqueueWork(context, EncryptionWorker.class, requestBuilder.build());
        }
    }
}
