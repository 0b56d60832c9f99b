/*
 * Handles configuration broadcasts. After the base receiver runs, it logs the action, and only for
 * the configure action carrying extras does it build a ManagedConfiguration. That configuration
 * takes one string and four optional ints read from the extras and is passed to setDisplayStatus.
 * Both public fields must be assigned before onReceive runs, since it dereferences them without a
 * null check.
 */
package com.midevan.clientmdm.data.receivers;

import app.devicepolicy.MdmStateStore;
import app.receiver.IntentConfigurationReceiverBase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import logging.VerboseLogger;

import app.config.managed.ManagedConfiguration;

public final class IntentConfigurationReceiver extends IntentConfigurationReceiverBase {
    public static final Companion Companion = new Companion();
    public VerboseLogger logVerbose;
    public MdmStateStore settingsRepository;

    private Integer readIntOrNull(Bundle bundle, String key) {
        // Bundle.getInt returns 0 for a missing key, so containsKey keeps the two cases apart: an
        // absent key gives null, while a key present with value 0 gives 0.
        return bundle.containsKey(key) ? bundle.getInt(key) : null;
    }

    private String readString(Bundle bundle, String key) {
        // Returns null when the key is absent.
        return bundle.getString(key);
    }

    public final VerboseLogger getLogVerbose() {
        return logVerbose;
    }

    public final MdmStateStore getSettingsRepository() {
        return settingsRepository;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base receiver handles the intent first, for every action.
        super.onReceive(context, intent);
        getLogVerbose().log("IntentConfigurationReceiver.onReceived(action=" + intent.getAction() + ")");
        // Any other action is logged and otherwise ignored.
        if ("com.midevan.clientmdm.ACTION_CONFIGURE".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // A configure intent without extras leaves the stored state untouched.
            if (extras != null) {
                // The extra keys are looked up from string resources by id. Missing int extras
                // reach the constructor as null and are not replaced by 0, and the remaining
                // arguments are passed as fixed values.
                ManagedConfiguration baseManagedConfiguration = new ManagedConfiguration(null, null, null, null,
                        readString(extras, context.getString(2131952362)),
                        readIntOrNull(extras, context.getString(2131952371)),
                        readIntOrNull(extras, context.getString(2131952374)),
                        readIntOrNull(extras, context.getString(2131952380)),
                        readIntOrNull(extras, context.getString(2131952383)),
                        15, null);
                MdmStateStore settingsRepo = getSettingsRepository();
                settingsRepo.setDisplayStatus(baseManagedConfiguration);
            }
        }
    }

    public static final class Companion {
        private Companion() {}
    }
}
