/*
 * One-method contract for supplying dependencies to a given BlockingActivity instance.
 */
package app.injector;

import com.midevan.clientmdm.presenter.activities.BlockingActivity;

public interface BlockingMembersInjector {
    void injectMembers(BlockingActivity instance);
}
