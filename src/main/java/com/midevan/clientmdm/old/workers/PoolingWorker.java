/*
 * Sends a PoolingMessage on a repeating cycle whose interval, in minutes, is kept in AppDataStore.
 * Companion.enqueue starts the first run with no delay and sets the running flag. Each run sends
 * the message only when registration has succeeded, then reschedules itself by the interval.
 * Companion.cancel clears the flag and cancels by name, and a run that finds the interval at zero
 * or below clears the flag itself.
 */
package com.midevan.clientmdm.old.workers;

import app.helper.MdmMessageHandler;

import app.dataplan.type.TaskStatus;

import messages.PoolingMessage;

import app.prefs.AppDataStore;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.midevan.common.data.workers.WorkerBase;

public final class PoolingWorker extends WorkerBase {

    public static final Companion companion = new Companion();

    private static final String TAG = PoolingWorker.class.getSimpleName();

    public PoolingWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static final String getTag() {
        return TAG;
    }

    @Override
    public boolean execute() {
        Context context = getApplicationContext();
        AppDataStore applicationDataStore = AppDataStore.INSTANCE;
        // Interval is given in minutes
        long pollInterval = applicationDataStore.getPoolingInterval() * 60000L;
        if (pollInterval > 0) {

            // Until registration succeeds the message is skipped but rescheduling still happens,
            // so sending begins on a later run once registration reports Success.
            if (applicationDataStore.getRegistrationStatus() == TaskStatus.Success) {
                MdmMessageHandler.INSTANCE.startSending(context, new PoolingMessage(context));
            }

            reschedule(pollInterval);
            // The flag is read after rescheduling, so a run that reads it after cancel cleared it
            // returns false.
            return applicationDataStore.isPoolingTaskRunning();
        } else {
            // Clearing the flag lets a later enqueue start the cycle again once an interval above
            // zero is stored.
            applicationDataStore.setPoolingTaskRunning(false);
        }
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void enqueue(Context context) {
            AppDataStore applicationDataStore = AppDataStore.INSTANCE;
            // Both an interval above zero and a cleared flag are needed. The flag is set after
            // queuing, so repeated calls do not ask for a second run.
            if (!(applicationDataStore.getPoolingInterval() <= 0) && !applicationDataStore.isPoolingTaskRunning()) {
                WorkerBase.WorkScheduler workScheduler = WorkerBase.scheduler;
                String WORKER_NAME = PoolingWorker.getTag();
                androidx.work.Data.Builder requestBuilder = workScheduler.createRequestBuilder(WORKER_NAME);
                workScheduler.setInitialDelay(requestBuilder, 0L);
                workScheduler.enqueueWork(context, PoolingWorker.class, requestBuilder.build());
                applicationDataStore.setPoolingTaskRunning(true);
            }
        }

        public final void cancel(Context context) {
            // The flag is cleared before the work is cancelled, so a run in progress that reads it
            // afterwards returns false.
            AppDataStore.INSTANCE.setPoolingTaskRunning(false);
            WorkerBase.WorkScheduler workScheduler = WorkerBase.scheduler;
            String WORKER_NAME = PoolingWorker.getTag();
            workScheduler.cancelByName(context, WORKER_NAME);
        }
    }
}
