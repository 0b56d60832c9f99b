/*
 * Declares a single callback that receives a LoginActivity to fill its members.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.LoginActivity;

public interface LoginActivityMembersInjector {

    void injectMembers(LoginActivity loginActivity);
}
