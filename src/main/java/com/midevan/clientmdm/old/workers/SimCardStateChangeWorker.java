/*
 * Re-applies the stored APN string through the device policy adapter and stores the string the
 * adapter returns. Companion.enqueue queues one run with no delay, and cancel removes it by class
 * and name. execute works only when getAreApnInstalledWithDo is true and the stored APN string is
 * not empty. It returns false in every case.
 */
package com.midevan.clientmdm.old.workers;

import device.policy.PolicyAdapter;
import device.policy.DevicePolicyFactory;

import app.prefs.AppDataStore;

import android.content.Context;
import android.util.Pair;

import androidx.work.WorkerParameters;

import com.midevan.common.data.workers.WorkerBase;

import java.util.Objects;

public final class SimCardStateChangeWorker extends WorkerBase {

    public static final Companion companion = new Companion();

    private static final String TAG = SimCardStateChangeWorker.class.getSimpleName();

    public SimCardStateChangeWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static final String getTag() {
        return TAG;
    }

    @Override
    public boolean execute() {
        // An empty APN string leaves nothing to re-apply, so both conditions must hold.
        if (AppDataStore.INSTANCE.getAreApnInstalledWithDo() && AppDataStore.INSTANCE.getApnString().length() > 0) {
            DevicePolicyFactory devicePolicyFactory = DevicePolicyFactory.INSTANCE;
            Context context2 = getApplicationContext();
            PolicyAdapter policyController = devicePolicyFactory.select(context2, true);
            // A null adapter from select ends the run with a NullPointerException before anything
            // is applied.
            Objects.requireNonNull(policyController);
            // The first argument is null and the stored APN string is the second. Only the pair's
            // first value is used below.
            Pair<String, String> result = policyController.buildTokenPair(null, AppDataStore.INSTANCE.getApnString());
            // The re-apply may give the APNs new ids; they are stored so that a later removal finds them.
            if (result != null && result.first != null && !result.first.isEmpty()) {
                // A null pair or an empty first value keeps the old stored string.
                AppDataStore.INSTANCE.setApnString(result.first);
            }
        }

        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void enqueue(Context context) {
            WorkerBase.WorkScheduler workScheduler = WorkerBase.scheduler;
            String WORKER_NAME = SimCardStateChangeWorker.getTag();
            androidx.work.Data.Builder requestBuilder = workScheduler.createRequestBuilder(WORKER_NAME);
            workScheduler.enqueueWork(context, SimCardStateChangeWorker.class, requestBuilder.build());
        }

        public final void cancel(Context context) {
            WorkerBase.WorkScheduler workScheduler = WorkerBase.scheduler;
            String WORKER_NAME = SimCardStateChangeWorker.getTag();
            workScheduler.cancelWork(context, SimCardStateChangeWorker.class, WORKER_NAME);
        }
    }
}
