/*
 * Declares a single callback that receives an EapWifiPasswordActivity to fill its members.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.EapWifiPasswordActivity;

public interface EapWifiPasswordActivityMembersInjector {

    void injectMembers(EapWifiPasswordActivity eapWifiPasswordActivity);
}
