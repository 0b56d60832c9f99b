/*
 * One-method contract for supplying dependencies to a given MainActivity instance.
 */
package app.injector;

import com.midevan.clientmdm.presenter.activities.MainActivity;

public interface MainActivityMembersInjector {
    void injectMembers(MainActivity instance);
}
