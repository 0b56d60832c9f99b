package app.injector;

import com.midevan.clientmdm.presenter.activities.PermissionsActivationActivity;

/**
 * Entry point for filling injectable fields of the permissions activation activity.
 */
public interface PermissionsActivationMembersInjector {
    void injectMembers(PermissionsActivationActivity instance);
}
