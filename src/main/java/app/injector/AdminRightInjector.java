/*
 * Static setters that write dependencies straight into the fields of an AdminRightActivity, one
 * dependency per method. None of them checks for null, so a null argument is stored as is, and
 * calling a setter again replaces the earlier value. The methods neither read state nor depend on
 * each other, so they can run in any order.
 */
package app.injector;

import com.midevan.clientmdm.presenter.activities.AdminRightActivity;

import app.devicepolicy.DeviceAdminRepository;
import logging.InfoLogger;
import logging.VerboseLogger;
import useraction.CurrentUserAction;
import useraction.FinishUserAction;
import useraction.RetryUserAction;
import useraction.RetryUserActionAfter;

public abstract class AdminRightInjector {
    public static void injectFinishUserAction(AdminRightActivity adminRightActivity,
                          FinishUserAction finishUserAction) {
        adminRightActivity.finishUserAction = finishUserAction;
    }

    /**
     * The target field is named getCurrentUserAction.
     */
    public static void injectCurrentUserAction(AdminRightActivity adminRightActivity,
                          CurrentUserAction currentUserAction) {
        adminRightActivity.getCurrentUserAction = currentUserAction;
    }

    /**
     * The DeviceAdminRepository is kept under the field name deviceAdminCheck.
     */
    public static void injectDeviceAdminCheck(AdminRightActivity adminRightActivity,
                          DeviceAdminRepository deviceAdminCheck) {
        adminRightActivity.deviceAdminCheck = deviceAdminCheck;
    }

    public static void injectLogInfoLogger(AdminRightActivity adminRightActivity,
                          InfoLogger infoLogger) {
        adminRightActivity.logInfoLogger = infoLogger;
    }

    public static void injectLogVerboseLogger(AdminRightActivity adminRightActivity,
                          VerboseLogger verboseLogger) {
        adminRightActivity.logVerboseLogger = verboseLogger;
    }

    public static void injectRetryUserAction(AdminRightActivity adminRightActivity,
                          RetryUserAction retryUserAction) {
        adminRightActivity.retryUserAction = retryUserAction;
    }

    /**
     * The RetryUserActionAfter goes into the dismissAction field.
     */
    public static void injectDismissAction(AdminRightActivity adminRightActivity,
                          RetryUserActionAfter retryUserActionAfter) {
        adminRightActivity.dismissAction = retryUserActionAfter;
    }
}
