/*
 * A single static setter that assigns the verbose logger directly to the receiver's logVerbose
 * field, with no null check.
 */
package app.receiver;

import com.midevan.clientmdm.data.receivers.ManagedApplicationsTimeoutReceiver;

import logging.VerboseLogger;

public abstract class TimeoutInjections {

    public static void injectCallback(ManagedApplicationsTimeoutReceiver managedApplicationsTimeoutReceiver, VerboseLogger logVerbose) {
        managedApplicationsTimeoutReceiver.logVerbose = logVerbose;
    }
}
