/*
 * Reacts to Wi-Fi state change broadcasts by asking NativeWifi to turn Wi-Fi off if it is not in
 * use, after logging each action through the verbose logger. The static factory supplies the
 * matching IntentFilter for runtime registration. The logVerbose field must be assigned before an
 * intent with an action arrives, since getLogVerbose throws when it is null.
 */
package com.midevan.clientmdm.old.receivers;

import app.helper.NativeWifi;
import logging.VerboseLogger;
import app.receiver.WifiReceiverBase;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WifiStateReceiver extends WifiReceiverBase {
    public static final WifiStateReceiver.WifiFilterFactory factory;
    public VerboseLogger logVerbose;

    public WifiStateReceiver() {
        super();
    }

    /**
     * Throws UninitializedPropertyAccessException when the field is unset; the null return is
     * never reached.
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
        // The base class handles the broadcast before the null checks and logging here.
        super.onReceive(context, intent);
        Intrinsics.checkNotNullParameter(context, "context");
        if((intent == null) || intent.getAction() == null) {
            return;
        } else {
            getLogVerbose().log("WifiStateReceiver.onReceive(action=" + intent.getAction() + ")");
            // Every action is logged, but only the Wi-Fi state change triggers the check; the
            // constant comes first in areEqual, which compares null-safely.
            if(Intrinsics.areEqual("android.net.wifi.WIFI_STATE_CHANGED", intent.getAction())) {
                NativeWifi.INSTANCE.disableWifiIfUnused(context);
            }

        }
    }

    public static final class WifiFilterFactory {
        private WifiFilterFactory() {
            super();
        }

        public WifiFilterFactory(final DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Matches the single action onReceive handles; a new filter is built on each call.
         */
        public final IntentFilter createFilter() {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            return intentFilter;
        }
    }

    static {
        // Created once per class load; the null marker only picks the public constructor.
        factory = new WifiStateReceiver.WifiFilterFactory(null);
    }
}
