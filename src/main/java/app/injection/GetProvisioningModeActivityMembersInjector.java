/*
 * Declares a single callback that takes a GetProvisioningModeActivity so its members can be
 * filled.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.GetProvisioningModeActivity;

public interface GetProvisioningModeActivityMembersInjector {

    void injectMembers(GetProvisioningModeActivity getProvisioningModeActivity);
}
