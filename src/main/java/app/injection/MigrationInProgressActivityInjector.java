/*
 * Holds one static setter that assigns a Logger to the log field of a MigrationInProgressActivity
 * and overwrites any earlier value.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.MigrationInProgressActivity;

import logging.Logger;

public abstract class MigrationInProgressActivityInjector {

    public static void setManagedSettings(MigrationInProgressActivity migrationInProgressActivity, Logger managedSettings) {
        migrationInProgressActivity.log = managedSettings;
    }
}
