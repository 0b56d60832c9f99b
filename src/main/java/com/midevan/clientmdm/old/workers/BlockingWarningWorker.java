/*
 * Shows a repeating lock warning until a deadline passes. enqueue writes three items into the work
 * input data: the message, the clock to use and the deadline. It then sets a running flag in
 * AppDataStore, so only one warning chain exists at a time. Each run shows a toast through
 * WarningThread with the remaining time, reschedules itself one minute later while more than a
 * minute remains, and otherwise clears the flag. cancel clears the flag and cancels the queued
 * work by the worker's tag.
 */
package com.midevan.clientmdm.old.workers;

import app.helper.TimeHelper;

import app.prefs.AppDataStore;

import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.common.data.workers.WorkerBase;

/**
 * Worker that controls the blocking warning.
 * They will create a toast periodically until a specific deadline is reached.
 */
public final class BlockingWarningWorker extends WorkerBase
{
    public static final BlockingWarningWorker.BlockingWarningCompanion companion = new BlockingWarningWorker.BlockingWarningCompanion(null);
    /**
     * Used as the work tag by both enqueue and cancel, so cancel reaches exactly the work that
     * enqueue queued.
     */
    private static final String WORKER_NAME = BlockingWarningWorker.class.getSimpleName();

    public BlockingWarningWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        Intrinsics.checkNotNullParameter(appContext, "context");
        Intrinsics.checkNotNullParameter(workerParams, "workerParams");
    }

    public static final String getWorkerName() {
        return WORKER_NAME;
    }

    private final void showWarning(String blockString, int remainingMillis) {
        Context context = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
        // The toast is shown on a separate thread that prepares its own Looper, and this method
        // returns without waiting for it.
        new WarningThread(blockString, remainingMillis, context).start();
    }

    /**
     * Implements the task's work
     *
     * @return True, if the worker was rescheduled
     */
    @Override
    public boolean performWork()
    {
        // Calculate current time
        long maxTime = getInputData().getLong("timeMax", 0L);
        long currentTime = 0;

        // The clock must match the one enqueue used for timeMax. With timeRestriction set, the
        // deadline counts usage time from TimeHelper; otherwise it is wall-clock epoch
        // milliseconds.
        if (getInputData().getBoolean("timeRestriction", false)) {
            currentTime = TimeHelper.INSTANCE.getElapsedTime();
        } else {
            currentTime = System.currentTimeMillis();
        }

        if (currentTime < maxTime) {
            // Show warning message
            showWarning(getInputData().getString("lockWarningMessage"), (int) (maxTime - currentTime));
        }

        // Reschedules only while more than a minute is left. At currentTime 30000 and maxTime
        // 100000, 90000 < 100000, so it repeats. At 40000, 100000 is not below 100000, so the
        // chain ends after this warning.
        if ((currentTime + 60000l) < maxTime) {
            // Reschedule the job
            reschedule(60000l);
            return true;
        }
        // Clearing the flag lets a later enqueue start a new chain.
        AppDataStore.INSTANCE.setBlockingWarningTaskRunning(false);
        return false;
    }

    public static final class BlockingWarningCompanion {

        public BlockingWarningCompanion(DefaultConstructorMarker marker) {
        }

        public final void enqueue(Context context, String blockString, boolean timeRestriction, long initialDelay, long timeMax) {
            Intrinsics.checkNotNullParameter(context, "context");

            long currentTime;
            if (timeRestriction) {
                currentTime = TimeHelper.INSTANCE.getElapsedTime();
            } else {
                currentTime = System.currentTimeMillis();
            }

            // Nothing is queued if a chain is already running, if the deadline does not lie beyond
            // the initial delay from now, or if the message is null or empty.
            if (!AppDataStore.INSTANCE.isBlockingWarningTaskRunning() && ((currentTime + initialDelay) < timeMax) && blockString != null && blockString.length() != 0) {
                String workerTag = BlockingWarningWorker.getWorkerName();

                WorkerBase.Companion companion = WorkerBase.companion;
                Intrinsics.checkNotNullExpressionValue(workerTag, "access$getWORKER_NAME$cp(...)");
                Data.Builder workRequest = companion.requestBuilder(workerTag);
                workRequest.putString("lockWarningMessage", blockString);
                workRequest.putBoolean("timeRestriction", timeRestriction);
                workRequest.putLong("timeMax", timeMax);
                companion.withDelay(workRequest, initialDelay);
                companion.enqueue(context, BlockingWarningWorker.class, workRequest.build());

                // The flag is set only after the work is queued, and it stays set until the last
                // run or cancel clears it.
                AppDataStore.INSTANCE.setBlockingWarningTaskRunning(true);
            }
        }

        public final void cancel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The flag is cleared even if no work is queued, so the next enqueue is not blocked by
            // a stale value.
            AppDataStore.INSTANCE.setBlockingWarningTaskRunning(false);

            String target = BlockingWarningWorker.getWorkerName();
            WorkerBase.Companion companion = WorkerBase.companion;
            Intrinsics.checkNotNullExpressionValue(target, "access$getWORKER_NAME$cp(...)");
            companion.cancel(context, target);
        }

        private BlockingWarningCompanion() {
        }
    }
}
