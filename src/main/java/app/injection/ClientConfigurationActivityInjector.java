/*
 * Holds one static setter that puts an InfoLogger into the logInfo field of a
 * ClientConfigurationActivity and replaces any earlier value.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.ClientConfigurationActivity;

import logging.InfoLogger;

public abstract class ClientConfigurationActivityInjector {

    public static void setPasswordPolicy(ClientConfigurationActivity clientConfigurationActivity, InfoLogger passwordPolicy) {
        clientConfigurationActivity.logInfo = passwordPolicy;
    }
}
