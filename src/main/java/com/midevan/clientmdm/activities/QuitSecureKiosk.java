/*
 * Activity with no content view that, once created, logs the request, enqueues the Secure Kiosk
 * quit worker through its companion, and finishes at once.
 */
package com.midevan.clientmdm.activities;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.old.workers.SecureKioskQuitWorker;

import logging.Logger;

public final class QuitSecureKiosk extends BaseComponentActivity {
    public Logger log;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getLog().log("QuitSecureKiosk is called by Secure Kiosk => close it");
        SecureKioskQuitWorker.companion.enqueue(this);
        this.finish();
    }

    /**
     * Throws UninitializedPropertyAccessException if injection has not set the field; injection
     * runs inside super.onCreate, before onCreate reads the logger.
     */
    public final Logger getLog() {
        Logger logger = this.log;
        if (logger != null) {
            return logger;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("log");
            return null;
        }
    }
}
