/*
 * Declares a single callback that takes a MigrationInProgressActivity so its members can be
 * filled.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.MigrationInProgressActivity;

public interface MigrationInProgressActivityMembersInjector {

    void injectMembers(MigrationInProgressActivity migrationInProgressActivity);
}
