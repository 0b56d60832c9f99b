/*
 * Static setters that assign dependencies to public fields of a
 * ScheduleExactAlarmPermissionActivationActivity: user-action handlers and three loggers. Each
 * method performs one unchecked assignment, so null is stored as is and a repeated call overwrites
 * the earlier value. No method reads state or depends on another, so the order of injection does
 * not matter to this class.
 */
package app.injector;

import com.midevan.clientmdm.presenter.activities.ScheduleExactAlarmPermissionActivationActivity;

import logging.ErrorLogger;
import logging.InfoLogger;
import logging.VerboseLogger;
import useraction.CurrentUserAction;
import useraction.FinishUserAction;
import useraction.RetryUserAction;
import useraction.RetryUserActionAfter;

public abstract class ScheduleExactAlarmInjector {
    public static void injectFinishUserAction(ScheduleExactAlarmPermissionActivationActivity scheduleExactAlarmPermissionActivationActivity,
                          FinishUserAction finishUserAction) {
        scheduleExactAlarmPermissionActivationActivity.finishUserAction = finishUserAction;
    }

    /**
     * The target field is named getCurrentUserAction.
     */
    public static void injectCurrentUserAction(ScheduleExactAlarmPermissionActivationActivity scheduleExactAlarmPermissionActivationActivity,
                          CurrentUserAction currentUserAction) {
        scheduleExactAlarmPermissionActivationActivity.getCurrentUserAction = currentUserAction;
    }

    /**
     * Takes the ErrorLogger type, not ErrorLogger2.
     */
    public static void injectLogError(ScheduleExactAlarmPermissionActivationActivity scheduleExactAlarmPermissionActivationActivity,
                          ErrorLogger errorLogger) {
        scheduleExactAlarmPermissionActivationActivity.logError = errorLogger;
    }

    public static void injectLogInfo(ScheduleExactAlarmPermissionActivationActivity scheduleExactAlarmPermissionActivationActivity,
                          InfoLogger infoLogger) {
        scheduleExactAlarmPermissionActivationActivity.logInfo = infoLogger;
    }

    public static void injectLogVerbose(ScheduleExactAlarmPermissionActivationActivity scheduleExactAlarmPermissionActivationActivity,
                          VerboseLogger verboseLogger) {
        scheduleExactAlarmPermissionActivationActivity.logVerbose = verboseLogger;
    }

    public static void injectRetryUserAction(ScheduleExactAlarmPermissionActivationActivity scheduleExactAlarmPermissionActivationActivity,
                          RetryUserAction retryUserAction) {
        scheduleExactAlarmPermissionActivationActivity.retryUserAction = retryUserAction;
    }

    /**
     * The RetryUserActionAfter is stored under the field name userActionDispatcher, as in the
     * permissions activation injector.
     */
    public static void injectUserActionDispatcher(ScheduleExactAlarmPermissionActivationActivity scheduleExactAlarmPermissionActivationActivity,
                          RetryUserActionAfter retryUserActionAfter) {
        scheduleExactAlarmPermissionActivationActivity.userActionDispatcher = retryUserActionAfter;
    }
}
