/*
 * Retries bringing secure kiosk mode back while it is ready but not running. Companion.enqueue
 * queues a run after a delay only when kiosk is installed, not already running and no relaunch is
 * flagged as running, then sets that stored flag. Each run tries activation once. On failure it
 * reschedules itself 15 minutes later and keeps the flag; otherwise it clears the flag so a later
 * enqueue can start again.
 */
package com.midevan.clientmdm.old.workers;

import app.helper.SecureKioskHelper;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.core.AppLogger;

import app.prefs.AppDataStore;

import com.midevan.common.data.workers.WorkerBase;

public final class SecureKioskRelaunchWorker extends WorkerBase {

    public static final Companion companion = new Companion();
    private static final String TAG = SecureKioskRelaunchWorker.class.getSimpleName();

    public SecureKioskRelaunchWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static final String getTag() {
        return TAG;
    }

    @Override
    public boolean execute() {
        Context context = getApplicationContext();
        SecureKioskHelper secureKioskHelper = SecureKioskHelper.INSTANCE;
        boolean isRelaunchPending = false;

        // When kiosk is not ready or is already running, nothing is tried, isRelaunchPending stays
        // false and the flag is cleared below.
        if (secureKioskHelper.isKioskReady(context) && !secureKioskHelper.isKioskRunning(context)) {
            AppLogger.logDebug(context, TAG + " - Kiosk mode not activated => relaunch");
            // A false result from activateKioskMode2 marks the relaunch as still pending.
            isRelaunchPending = !secureKioskHelper.activateKioskMode2(context);
        }

        if (isRelaunchPending) {
            // 15 × 60 × 1000 = 900,000 ms, the same delay scheduleRelaunch uses.
            Long delay = 15 * 60 * 1000L;
            reschedule(delay);
        } else {
            AppDataStore.INSTANCE.setSecureKioskRelaunchTaskRunning(false);
        }
        // True only when activation was tried and failed.
        return isRelaunchPending;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void scheduleRelaunch(Context context) {
            enqueue(context, 15 * 60 * 1000L);
        }

        public final void enqueue(Context context, long delay) {
            SecureKioskHelper secureKioskHelper = SecureKioskHelper.INSTANCE;
            // The installed and running checks come before the flag check, so these early returns
            // leave the stored flag unchanged.
            if (!secureKioskHelper.isKioskInstalled(context)) {
                AppLogger.logDebug(context, SecureKioskRelaunchWorker.getTag() + " - Kiosk is not installed");
                return;
            }

            if (secureKioskHelper.isKioskRunning(context)) {
                AppLogger.logDebug(context, SecureKioskRelaunchWorker.getTag() + " - Kiosk is already running");
                return;
            }

            if (!AppDataStore.INSTANCE.isSecureKioskRelaunchTaskRunning()) {
                WorkerBase.WorkScheduler workScheduler = WorkerBase.scheduler;
                String WORKER_NAME = SecureKioskRelaunchWorker.getTag();
                androidx.work.Data.Builder requestBuilder = workScheduler.createRequestBuilder(WORKER_NAME);
                workScheduler.setInitialDelay(requestBuilder, delay);
                workScheduler.enqueueWork(context, SecureKioskRelaunchWorker.class, requestBuilder.build());
                // Set after queuing so repeated enqueue or scheduleRelaunch calls do not add a
                // second request while one is pending.
                AppDataStore.INSTANCE.setSecureKioskRelaunchTaskRunning(true);
            }
        }

        public final void cancel(Context context) {
            // Clearing the flag before cancelling lets a following scheduleRelaunch, as
            // SecureKioskQuitWorker calls it, pass the flag check.
            AppDataStore.INSTANCE.setSecureKioskRelaunchTaskRunning(false);
            WorkerBase.WorkScheduler workScheduler = WorkerBase.scheduler;
            String WORKER_NAME = SecureKioskRelaunchWorker.getTag();
            workScheduler.cancelByName(context, WORKER_NAME);
        }
    }
}
