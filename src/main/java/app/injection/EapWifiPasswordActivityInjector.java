/*
 * Holds one static setter that assigns a Logger to the log field of an EapWifiPasswordActivity and
 * overwrites any earlier value.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.EapWifiPasswordActivity;

import logging.Logger;

public abstract class EapWifiPasswordActivityInjector {

    public static void setManagedSettings(EapWifiPasswordActivity eapWifiPasswordActivity, Logger managedSettings) {
        eapWifiPasswordActivity.log = managedSettings;
    }
}
