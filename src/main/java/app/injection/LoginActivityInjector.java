/*
 * Holds one static setter that assigns a Logger to the log field of a LoginActivity and replaces
 * any earlier value.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.LoginActivity;

import logging.Logger;

public abstract class LoginActivityInjector {

    public static void setManagedSettings(LoginActivity loginActivity, Logger managedSettings) {
        loginActivity.log = managedSettings;
    }
}
