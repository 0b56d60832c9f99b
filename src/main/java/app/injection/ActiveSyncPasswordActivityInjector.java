/*
 * Holds one static setter that assigns a Logger to the log field of an ActiveSyncPasswordActivity
 * and overwrites any earlier value.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.ActiveSyncPasswordActivity;

import logging.Logger;

public abstract class ActiveSyncPasswordActivityInjector {

    public static void setManagedSettings(ActiveSyncPasswordActivity activeSyncPasswordActivity, Logger managedSettings) {
        activeSyncPasswordActivity.log = managedSettings;
    }
}
