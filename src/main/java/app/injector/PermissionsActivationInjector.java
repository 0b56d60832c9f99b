/*
 * Static setters that wire a PermissionsActivationActivity with its collaborators:
 * CanGrantPermissionsSilently, GrantMissingPermissionsSilently, user-action handlers and three
 * loggers. Every method performs one unchecked field assignment, so nulls pass through and a
 * second call replaces the first value. Nothing here reads the activity or calls the injected
 * objects, so the order of injection is free.
 */
package app.injector;

import com.midevan.clientmdm.presenter.activities.PermissionsActivationActivity;

import app.grant.CanGrantPermissionsSilently;
import app.grant.GrantMissingPermissionsSilently;
import logging.ErrorLogger;
import logging.InfoLogger;
import logging.VerboseLogger;
import useraction.CurrentUserAction;
import useraction.FinishUserAction;
import useraction.RetryUserAction;
import useraction.RetryUserActionAfter;

public abstract class PermissionsActivationInjector {
    public static void injectCanGrantPermissionsSilently(PermissionsActivationActivity permissionsActivationActivity,
                          CanGrantPermissionsSilently canGrantPermissionsSilently) {
        permissionsActivationActivity.canGrantPermissionsSilently = canGrantPermissionsSilently;
    }

    public static void injectFinishUserAction(PermissionsActivationActivity permissionsActivationActivity,
                          FinishUserAction finishUserAction) {
        permissionsActivationActivity.finishUserAction = finishUserAction;
    }

    /**
     * The target field is named getCurrentUserAction.
     */
    public static void injectCurrentUserAction(PermissionsActivationActivity permissionsActivationActivity,
                          CurrentUserAction currentUserAction) {
        permissionsActivationActivity.getCurrentUserAction = currentUserAction;
    }

    public static void injectGrantMissingPermissionsSilently(PermissionsActivationActivity permissionsActivationActivity,
                          GrantMissingPermissionsSilently grantMissingPermissionsSilently) {
        permissionsActivationActivity.grantMissingPermissionsSilently = grantMissingPermissionsSilently;
    }

    /**
     * Takes the ErrorLogger type, not ErrorLogger2.
     */
    public static void injectLogError(PermissionsActivationActivity permissionsActivationActivity,
                          ErrorLogger errorLogger) {
        permissionsActivationActivity.logError = errorLogger;
    }

    public static void injectLogInfo(PermissionsActivationActivity permissionsActivationActivity,
                          InfoLogger infoLogger) {
        permissionsActivationActivity.logInfo = infoLogger;
    }

    public static void injectLogVerbose(PermissionsActivationActivity permissionsActivationActivity,
                          VerboseLogger verboseLogger) {
        permissionsActivationActivity.logVerbose = verboseLogger;
    }

    public static void injectRetryUserAction(PermissionsActivationActivity permissionsActivationActivity,
                          RetryUserAction retryUserAction) {
        permissionsActivationActivity.retryUserAction = retryUserAction;
    }

    /**
     * The RetryUserActionAfter is stored under the field name userActionDispatcher.
     */
    public static void injectUserActionDispatcher(PermissionsActivationActivity permissionsActivationActivity,
                          RetryUserActionAfter retryUserActionAfter) {
        permissionsActivationActivity.userActionDispatcher = retryUserActionAfter;
    }
}
