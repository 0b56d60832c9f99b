/*
 * Declares a single callback that takes the licence activation activity so its members can be
 * filled.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.SamsungLicenceActivationActivity;

public interface SamsungLicenceActivationActivityMembersInjector {

    void injectMembers(SamsungLicenceActivationActivity samsungLicenceActivationActivity);
}
