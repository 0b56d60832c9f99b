/*
 * Declares a single callback that takes an ActivatePasswordTokenActivity so its members can be
 * filled.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.ActivatePasswordTokenActivity;

public interface ActivatePasswordTokenActivityMembersInjector {

    void injectMembers(ActivatePasswordTokenActivity activatePasswordTokenActivity);
}
