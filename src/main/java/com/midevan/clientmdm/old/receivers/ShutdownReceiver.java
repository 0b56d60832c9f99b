/*
 * Handles power-off broadcasts: on the standard shutdown action or the quick-boot power-off action
 * it starts BlockingWorker and then asks TimeHelper to save its state. The static factory builds
 * an IntentFilter for exactly those two actions, for registering the receiver at runtime. The
 * public logVerbose field has to be assigned before an intent with an action arrives, because
 * onReceive reads it through getLogVerbose, which throws when it is null.
 */
package com.midevan.clientmdm.old.receivers;

import app.helper.TimeHelper;
import logging.VerboseLogger;
import app.receiver.ReceiverBase;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.old.workers.BlockingWorker;

public final class ShutdownReceiver extends ReceiverBase {
    public static final ShutdownReceiver.ShutdownFilterFactory factory;
    public VerboseLogger logVerbose;

    public ShutdownReceiver() {
        super();
    }

    /**
     * Throws Kotlin's UninitializedPropertyAccessException when the field is null; the return
     * after it is never reached.
     */
    public final VerboseLogger getLogVerbose() {
        final VerboseLogger logVerbose = this.logVerbose;
        if(logVerbose != null) {
            return logVerbose;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("logVerbose");
            return null;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The base class sees the broadcast first, before the null checks and before the logger is
        // read.
        super.onReceive(context, intent);
        Intrinsics.checkNotNullParameter(context, "context");
        if((intent == null) || intent.getAction() == null) {
            return;
        } else {
            getLogVerbose().log("ShutdownReceiver.onReceive(action=" + intent.getAction() + ")");
            // The worker is started before the time state is saved; any other action is logged and
            // otherwise ignored.
            if(Intrinsics.areEqual(intent.getAction(), "android.intent.action.ACTION_SHUTDOWN") || Intrinsics.areEqual(intent.getAction(), "android.intent.action.QUICKBOOT_POWEROFF")) {
                BlockingWorker.companion.start(context);
                TimeHelper.INSTANCE.saveState();
                return;
            } else {
                return;
            }
        }
    }

    public static final class ShutdownFilterFactory {
        private ShutdownFilterFactory() {
            super();
        }

        public ShutdownFilterFactory(final DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds a new filter on each call containing exactly the two actions onReceive acts on,
         * so the two lists must be kept in step.
         */
        public final IntentFilter createFilter() {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.ACTION_SHUTDOWN");
            intentFilter.addAction("android.intent.action.QUICKBOOT_POWEROFF");
            return intentFilter;
        }
    }

    static {
        // One shared factory per class load; the null marker only selects the public constructor.
        factory = new ShutdownReceiver.ShutdownFilterFactory(null);
    }
}
