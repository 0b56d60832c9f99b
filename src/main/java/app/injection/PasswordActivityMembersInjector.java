/*
 * Declares a single callback that takes a PasswordActivity so its members can be filled.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.PasswordActivity;

public interface PasswordActivityMembersInjector {

    void injectMembers(PasswordActivity passwordActivity);
}
