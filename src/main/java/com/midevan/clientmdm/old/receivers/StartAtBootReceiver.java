/*
 * Runs start-up work after boot, reboot, quick power-on and app-update broadcasts. For each of
 * those actions it enqueues StartAtBootWorker, logging any exception from that step instead of
 * rethrowing it. For an app update only, it then runs the web clip migration if still pending,
 * replaces a saved policy's restrictions with the defaults once, tracked by a flag in
 * AppDataStore, and schedules kiosk configuration synchronisation. Any other action is ignored.
 */
package com.midevan.clientmdm.old.receivers;

import app.core.AppLogger;
import app.activesync.CommonRestrictions;
import commands.DevicePolicyApplier;
import app.prefs.AppDataStore;
import app.helper.WebClipManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.workers.SynchroniseKioskConfigurationWorker;
import com.midevan.clientmdm.old.workers.StartAtBootWorker;

import org.xmlpull.v1.XmlPullParserException;

public final class StartAtBootReceiver extends BroadcastReceiver {
    public static final StartAtBootReceiver.StartAtBootReceiverFactory factory;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        if(intent == null || intent.getAction() == null) {
            return;
        } else if(Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED") || Intrinsics.areEqual(intent.getAction(), "android.intent.action.REBOOT") || Intrinsics.areEqual(intent.getAction(), "android.intent.action.QUICKBOOT_POWERON") || Intrinsics.areEqual(intent.getAction(), "com.htc.intent.action.QUICKBOOT_POWERON") || Intrinsics.areEqual(intent.getAction(), "android.intent.action.MY_PACKAGE_REPLACED")) {
            // The try covers only logging and enqueueing, so a failure here still lets the update
            // migrations below run.
            try {
                AppLogger.logDebug(context, "StartAtBootReceiver received " + intent.getAction());
                StartAtBootWorker.Companion.enqueue(context);
            } catch(final Exception exception) {
                AppLogger.logException(context, exception);
            }

            // Nested in the accepted-action branch, so these steps run only on an app update and
            // always after the boot worker was enqueued.
            if(Intrinsics.areEqual(intent.getAction(), "android.intent.action.MY_PACKAGE_REPLACED")) {
                // Skipped as soon as isNotMigrated reports false.
                if(WebClipManager.instance.isNotMigrated()) {
                    AppLogger.logDebug(context, "Start WebClips migration");
                    WebClipManager.instance.migrate(context);
                }
                AppLogger.logDebug(context, "Start Restrictions migration");
                try {
                    // Keeps the checked catch clause below valid.
                    if (false) {
                        throw (XmlPullParserException) null;
                    }
                    final AppDataStore appDataStore = AppDataStore.INSTANCE;
                    final DevicePolicyApplier configureAndroid = appDataStore.getConfigPolicy();
                    // No saved policy means nothing to migrate, and the flag stops restrictions
                    // being reset to defaults on later updates. The policy is saved before the
                    // flag is set, so a failure in saveConfigPolicy leaves the flag false and the
                    // migration is tried again on the next update.
                    if(configureAndroid != null && !appDataStore.isRestrictionsMigrationDone()) {
                        configureAndroid.setRestrictions(CommonRestrictions.companion.getDefault());
                        appDataStore.saveConfigPolicy(configureAndroid);
                        appDataStore.setRestrictionsMigrationDone(true);
                    }
                } catch(final XmlPullParserException exception) {
                    AppLogger.log(context, Log.ERROR, "Error while parsing old Android configuration");
                    AppLogger.logException(context, exception);
                }
                // Scheduled on every package replacement, whether or not either migration did
                // anything.
                SynchroniseKioskConfigurationWorker.Companion.schedule(context);
            }
        } else {
            return;
        }
    }

    public static final class StartAtBootReceiverFactory {
        private StartAtBootReceiverFactory() {
            super();
        }

        public StartAtBootReceiverFactory(final DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // Single instance created at class load; the null marker only selects the public
        // constructor.
        factory = new StartAtBootReceiver.StartAtBootReceiverFactory(null);
    }
}
