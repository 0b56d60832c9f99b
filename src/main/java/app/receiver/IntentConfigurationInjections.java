/*
 * Static setters that assign a verbose logger and an MdmStateStore directly to the fields of an
 * IntentConfigurationReceiver, one per method, without null checks and overwriting earlier values.
 */
package app.receiver;

import app.devicepolicy.MdmStateStore;

import com.midevan.clientmdm.data.receivers.IntentConfigurationReceiver;

import logging.VerboseLogger;

public abstract class IntentConfigurationInjections {

    public static void injectCallback(IntentConfigurationReceiver intentConfigurationReceiver, VerboseLogger logVerbose) {
        intentConfigurationReceiver.logVerbose = logVerbose;
    }

    public static void injectHelper(IntentConfigurationReceiver intentConfigurationReceiver, MdmStateStore settingsRepository) {
        intentConfigurationReceiver.settingsRepository = settingsRepository;
    }
}
