/*
 * One-method contract for supplying dependencies to a given
 * BackgroundLocationPermissionActivationActivity instance.
 */
package app.injector;

import com.midevan.clientmdm.presenter.activities.BackgroundLocationPermissionActivationActivity;

public interface BackgroundLocationMembersInjector {
    void injectMembers(BackgroundLocationPermissionActivationActivity instance);
}
