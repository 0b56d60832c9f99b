/*
 * Watches SIM state broadcasts and, when the "ss" extra reads "READY", logs it and enqueues
 * SimCardStateChangeWorker. The nested factory has no state or methods, and the static field just
 * holds one instance of it.
 */
package com.midevan.clientmdm.old.receivers;

import app.core.AppLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.old.workers.SimCardStateChangeWorker;

public final class SimCardStateChangeReceiver extends BroadcastReceiver {
    public static final SimCardStateChangeReceiver.SimCardReceiverFactory factory;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        if((intent == null) || intent.getAction() == null) {
            return;
        } else {
            BaseBundle remote = intent.getExtras();
            Intrinsics.checkNotNull(remote);
            // Enqueues work only when the "ss" extra is "READY"; other states are ignored. A
            // missing extras bundle fails the Intrinsics.checkNotNull check.
            if(Intrinsics.areEqual(remote.getString("ss"), "READY")) {
                AppLogger.logDebug(context, "Receive intent SIM_STATE with status Ready");
                // Each READY broadcast calls enqueue again; this receiver keeps no record of
                // earlier ones.
                SimCardStateChangeWorker.companion.enqueue(context);
                return;
            } else {
                return;
            }
        }
    }

    public static final class SimCardReceiverFactory {
        private SimCardReceiverFactory() {
            super();
        }

        public SimCardReceiverFactory(final DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // Created once when the class loads; the null marker only picks the public constructor.
        factory = new SimCardStateChangeReceiver.SimCardReceiverFactory(null);
    }
}
