/*
 * Waits for device setup to finish and then starts enrolment. A run stops at once when
 * registration has already succeeded. Otherwise, once the device_provisioned global setting is
 * non-zero, it launches enrolment if the wizard state reports ended, or logs that it is waiting.
 * execute returns true only while the device is not yet provisioned. Companion.enqueue queues a
 * run 2,000 ms ahead.
 */
package com.midevan.clientmdm.old.workers;

import app.helper.EnrolmentManager;

import injection.EnrolmentComponent;

import app.dataplan.type.TaskStatus;

import app.core.AppLogger;

import app.prefs.AppDataStore;

import android.content.Context;
import android.provider.Settings;

import androidx.work.WorkerParameters;

import app.locator.ServiceLocator;

import com.midevan.common.data.workers.WorkerBase;

public final class WizardWatcherWorker extends WorkerBase {

    public static final Companion companion = new Companion();

    private static final String TAG = WizardWatcherWorker.class.getSimpleName();

    public WizardWatcherWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static final String getTag() {
        return TAG;
    }

    @Override
    public boolean execute() {
        Context context = getApplicationContext();
        if (AppDataStore.INSTANCE.getRegistrationStatus() == TaskStatus.Success) {
            return false;
        }

        // While setup is unfinished this is skipped and the run returns true.
        if (companion.isDeviceProvisioned(context)) {
            Context context2 = getApplicationContext();
            if (ServiceLocator.get(context2, EnrolmentComponent.class).getWizardState().isEnded()) {
                AppLogger.logDebug(context, "Wizard has ended => enroll device");
                // Second argument left to its default value
                EnrolmentManager.launchEnrolment$default(EnrolmentManager.instance, context, false, 2, null);
            } else {
                // Provisioned but the wizard not ended: the run returns false without enrolling
                // and only logs the wait for ACTION_DEVICE_ADMIN_ENABLED.
                AppLogger.logDebug(context, "Wizard has ended, waiting for ACTION_DEVICE_ADMIN_ENABLED");
            }
            return false;
        }

        return true;
    }


    public static final class Companion {
        private Companion() {
        }

        public final boolean isDeviceProvisioned(Context context) {
            // A missing setting reads as the default 0, so the device then counts as not
            // provisioned.
            return Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) != 0;
        }

        public final void enqueue(Context context) {
            WorkerBase.WorkScheduler workScheduler = WorkerBase.scheduler;
            String WORKER_NAME = WizardWatcherWorker.getTag();
            androidx.work.Data.Builder requestBuilder = workScheduler.createRequestBuilder(WORKER_NAME);
            // No running flag is checked, so each call asks for another run 2,000 ms ahead.
            workScheduler.setInitialDelay(requestBuilder, 2000L);
            workScheduler.enqueueWork(context, WizardWatcherWorker.class, requestBuilder.build());
        }
    }
}
