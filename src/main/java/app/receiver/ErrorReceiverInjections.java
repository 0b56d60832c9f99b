/*
 * Static setters that each write one logger straight into the matching field of the receiver; they
 * perform no null checks and overwrite any value already set.
 */
package app.receiver;

import com.midevan.clientmdm.data.receivers.DeviceOwnerManagedApplicationsErrorReceiver;

import logging.ErrorLogger;
import logging.VerboseLogger;

public abstract class ErrorReceiverInjections {

    public static void injectCallback(DeviceOwnerManagedApplicationsErrorReceiver deviceOwnerManagedApplicationsErrorReceiver, ErrorLogger logError) {
        deviceOwnerManagedApplicationsErrorReceiver.logError = logError;
    }

    public static void injectHelper(DeviceOwnerManagedApplicationsErrorReceiver deviceOwnerManagedApplicationsErrorReceiver, VerboseLogger logVerbose) {
        deviceOwnerManagedApplicationsErrorReceiver.logVerbose = logVerbose;
    }
}
