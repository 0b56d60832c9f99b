/*
 * Runs a started, unbound Android service whose only job is to put up a notification each time it
 * gets a start command. Companion.startService launches it with startForegroundService on Android
 * O and later, which obliges onStartCommand to promote the service to the foreground. On older
 * releases it is started normally and a persistent notification is shown instead. The notification
 * and logging helpers are injected fields, read through getters that throw if injection has not
 * filled them, so they must be set before any lifecycle callback runs.
 */
package com.midevan.clientmdm.data.services;

import app.inject.InjectingService;
import androidx.core.app.ServiceCompat;
import app.core.Message;
import logging.ErrorLogger2;
import logging.VerboseLogger;
import notification.ForegroundNotification;
import notification.PersistentNotification;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public final class PushManagerService extends InjectingService {

    /**
     * Holds startService, the entry point other code uses to launch this service.
     */
    public static final Companion Companion = new Companion(null);

    public ForegroundNotification foregroundServiceNotification;
    public ErrorLogger2 errorLogger;
    public PersistentNotification persistentNotification;
    public VerboseLogger verboseLogger;

    /**
     * Builds the title and text messages once and uses them on both branches, so the pre-O
     * persistent notification and the O+ foreground notification carry the same two string
     * resources and the same id 1983.
     */
    private final void showNotification() {
        try {
            Message.FormattedString stringResource = new Message.FormattedString(2131952321);
            Message.FormattedString stringResource2 = new Message.FormattedString(2131952320);
            // Services started with startService before O have no startForeground requirement, so
            // a plain persistent notification is enough there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                getShowPersistentNotification().show(1983, stringResource, stringResource2);
            } else {
                // On O and later the service was started with startForegroundService, so it must
                // call startForeground; ServiceCompat passes the extra type flag on only where the
                // platform supports it.
                ServiceCompat.startForeground(this, 1983, getForegroundServiceNotification().create(stringResource, stringResource2), 1024);
            }
        } catch ( Exception e) {
            // Any failure building or showing the notification is logged with the two resolved
            // strings rather than rethrown, so onStartCommand still completes.
            getLogErrorWithException().log(2131952093, e, getString(2131952321), getString(2131952320));
        }
    }

    /**
     * Returns the injected notification factory;
     * Intrinsics.throwUninitializedPropertyAccessException always throws, so the null return after
     * it is never reached.
     */
    public final ForegroundNotification getForegroundServiceNotification() {
        ForegroundNotification foregroundServiceNotification = this.foregroundServiceNotification;
        if (foregroundServiceNotification != null) {
            return foregroundServiceNotification;
        }
        Intrinsics.throwUninitializedPropertyAccessException("getForegroundServiceNotification");
        return null;
    }

    /**
     * Same injected-field check as getForegroundServiceNotification, for the error logger used in
     * showNotification.
     */
    public final ErrorLogger2 getLogErrorWithException() {
        ErrorLogger2 logErrorWithException = this.errorLogger;
        if (logErrorWithException != null) {
            return logErrorWithException;
        }
        Intrinsics.throwUninitializedPropertyAccessException("logErrorWithException");
        return null;
    }

    /**
     * Same injected-field check, for the verbose logger called from onStartCommand and onDestroy.
     */
    public final VerboseLogger getLogVerbose() {
        VerboseLogger logVerbose = this.verboseLogger;
        if (logVerbose != null) {
            return logVerbose;
        }
        Intrinsics.throwUninitializedPropertyAccessException("logVerbose");
        return null;
    }

    /**
     * Same injected-field check, for the notification shown below Android O.
     */
    public final PersistentNotification getShowPersistentNotification() {
        PersistentNotification showPersistentNotification = this.persistentNotification;
        if (showPersistentNotification != null) {
            return showPersistentNotification;
        }
        Intrinsics.throwUninitializedPropertyAccessException("showPersistentNotification");
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: bindService clients get no interface. A null intent makes the
        // parameter check throw.
        Intrinsics.checkNotNullParameter(intent, "intent");
        return null;
    }

    @Override
    public void onDestroy() {
        getLogVerbose().log("PushManagerService.onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        getLogVerbose().log("PushManagerService.onStartCommand");
        // Runs before anything else so the foreground promotion happens as soon as possible after
        // startForegroundService.
        showNotification();
        super.onStartCommand(intent, i, i2);
        // The value from super is discarded and 0 is returned in its place, which Android defines
        // as START_STICKY_COMPATIBILITY.
        return 0;
    }


    public static final class Companion  {
        private Companion() {
        }

        public final void startService(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, PushManagerService.class);
            // Picks the start call by API level to match the branch taken in showNotification: a
            // foreground start on O and later, a plain start before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }

        /**
         * The marker argument is ignored; this only delegates to the private constructor.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
