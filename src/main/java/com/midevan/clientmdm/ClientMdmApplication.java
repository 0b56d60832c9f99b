/*
 * Application subclass whose onCreate runs the base class setup, writes a verbose log line, then
 * initializes the AppDataStore singleton with the application context.
 */
package com.midevan.clientmdm;

import android.content.Context;

import app.injection2.BaseMdmApplication;
import app.prefs.AppDataStore;

import kotlin.jvm.internal.Intrinsics;

import logging.VerboseLogger;

public final class ClientMdmApplication extends BaseMdmApplication {
    public VerboseLogger logVerbose;

    /**
     * Returns the logger, or throws UninitializedPropertyAccessException when nothing has assigned
     * the field yet; the null return after the throw is never reached.
     */
    public final VerboseLogger getLogVerbose() {
        VerboseLogger logger = this.logVerbose;
        if (logger != null) {
            return logger;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("logVerbose");
            return null;
        }
    }

    public void onCreate() {
        super.onCreate();
        this.getLogVerbose().log("ClientMdmApplication.onCreate");
        AppDataStore dataStore = AppDataStore.INSTANCE;
        Context context = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
        dataStore.initialize(context);
    }
}
