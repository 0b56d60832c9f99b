/*
 * Declares a single callback that takes a ClientConfigurationActivity so its members can be
 * filled.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.ClientConfigurationActivity;

public interface ClientConfigurationActivityMembersInjector {

    void injectMembers(ClientConfigurationActivity clientConfigurationActivity);
}
