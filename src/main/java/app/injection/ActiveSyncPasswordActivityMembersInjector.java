/*
 * Declares a single callback that takes an ActiveSyncPasswordActivity so its members can be
 * filled.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.ActiveSyncPasswordActivity;

public interface ActiveSyncPasswordActivityMembersInjector {

    void injectMembers(ActiveSyncPasswordActivity activeSyncPasswordActivity);
}
