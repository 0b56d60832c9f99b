/*
 * Declares a single callback that takes a RegistrationInProgressActivity so its members can be
 * filled.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.RegistrationInProgressActivity;

public interface RegistrationInProgressActivityMembersInjector {

    void injectMembers(RegistrationInProgressActivity registrationInProgressActivity);
}
