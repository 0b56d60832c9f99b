/*
 * One-method contract for supplying dependencies to a given AdminRightActivity instance.
 */
package app.injector;

import com.midevan.clientmdm.presenter.activities.AdminRightActivity;

public interface AdminRightMembersInjector {
    void injectMembers(AdminRightActivity instance);
}
