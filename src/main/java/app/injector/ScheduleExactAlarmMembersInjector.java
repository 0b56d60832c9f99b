/*
 * One-method contract for supplying dependencies to a given
 * ScheduleExactAlarmPermissionActivationActivity instance.
 */
package app.injector;

import com.midevan.clientmdm.presenter.activities.ScheduleExactAlarmPermissionActivationActivity;

public interface ScheduleExactAlarmMembersInjector {
    void injectMembers(ScheduleExactAlarmPermissionActivationActivity instance);
}
