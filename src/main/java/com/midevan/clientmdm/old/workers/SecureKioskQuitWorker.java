/*
 * Takes the device out of secure kiosk mode, then either restores kiosk mode after a short wait or
 * leaves it off and schedules a relaunch. The static quitPending flag chooses the path.
 * scheduleCancel sets it and, 5,000 ms later on the main thread, cancels this worker's queued
 * work, while execute clears it after reactivating kiosk mode. When the flag is not set, execute
 * hands over to SecureKioskRelaunchWorker, cancelling any pending relaunch and scheduling a new
 * one 15 minutes ahead.
 */
package com.midevan.clientmdm.old.workers;

import app.helper.SecureKioskHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.WorkerParameters;

import com.midevan.common.data.workers.WorkerBase;

public final class SecureKioskQuitWorker extends WorkerBase {

    /**
     * Volatile so that a write by setQuitPending or scheduleCancel on one thread is seen by
     * execute running on another.
     */
    private volatile static boolean quitPending;

    public static final Companion companion = new Companion();

    private static final String TAG = SecureKioskQuitWorker.class.getSimpleName();

    public SecureKioskQuitWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static final String getTag() {
        return TAG;
    }

    public static final void setQuitPending(boolean quitPending) {
        SecureKioskQuitWorker.quitPending = quitPending;
    }

    @Override
    public boolean execute() {
        SecureKioskHelper secureKioskHelper = SecureKioskHelper.INSTANCE;
        Context context = getApplicationContext();
        // Kiosk mode is always removed first; the branch below only decides what follows.
        secureKioskHelper.removeKioskMode(context);

        if (quitPending) {
            // Wait before reactivating kiosk mode
            try {
                // Blocks the worker thread for 5,000 ms, the same span scheduleCancel waits before
                // cancelling this work.
                Thread.sleep(5000L);
            } catch (InterruptedException interruptedException) {
                // rethrowUnchecked always throws, so this throw only ends the block for the
                // compiler; the InterruptedException itself leaves execute.
                throw rethrowUnchecked(interruptedException);
            }
            // Reactivate kiosk mode
            Context context2 = getApplicationContext();
            secureKioskHelper.activateKioskMode2(context2);
            // Cleared only after reactivation, so a run interrupted during the sleep leaves the
            // flag set for the next run.
            SecureKioskQuitWorker.quitPending = false;
         } else {
            // Reprogram relaunch
            SecureKioskRelaunchWorker.Companion companion2 = SecureKioskRelaunchWorker.companion;
            Context context3 = getApplicationContext();
            // cancel clears the relaunch running flag first, so the flag guard in scheduleRelaunch
            // lets it queue a fresh request 900,000 ms ahead.
            companion2.cancel(context3);
            Context context4 = getApplicationContext();
            companion2.scheduleRelaunch(context4);
        }

        return false;
    }

    // Propagates a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Called from the delayed Runnable in scheduleCancel; it cancels the same named work that
         * cancel does.
         */
        private static void cancelWorkDelayed(Context context) {
            WorkerBase.WorkScheduler workScheduler = WorkerBase.scheduler;
            String WORKER_NAME = SecureKioskQuitWorker.getTag();
            workScheduler.cancelWork(context, SecureKioskQuitWorker.class, WORKER_NAME);
        }

        public final void enqueue(Context context) {
            WorkerBase.WorkScheduler workScheduler = WorkerBase.scheduler;
            String WORKER_NAME = SecureKioskQuitWorker.getTag();
            androidx.work.Data.Builder requestBuilder = workScheduler.createRequestBuilder(WORKER_NAME);
            // No initial delay and no running flag are used, so each call asks for another run as
            // soon as the scheduler allows.
            workScheduler.enqueueWork(context, SecureKioskQuitWorker.class, requestBuilder.build());
        }

        public final void cancel(Context context) {
            WorkerBase.WorkScheduler workScheduler = WorkerBase.scheduler;
            String WORKER_NAME = SecureKioskQuitWorker.getTag();
            workScheduler.cancelWork(context, SecureKioskQuitWorker.class, WORKER_NAME);
        }

        public final void scheduleCancel(final Context context) {
            SecureKioskQuitWorker.setQuitPending(true);

            // Posting to the main looper runs the cancel 5,000 ms later on the main thread rather
            // than on the caller's thread.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable cancelRunnable = new Runnable() {
                @Override
                public final void run() {
                    cancelWorkDelayed(context);
                }
            };
            handler.postDelayed(cancelRunnable, 5000L);
        }
    }
}
