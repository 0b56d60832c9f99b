/*
 * Static setters that assign dependencies to public fields of a
 * BackgroundLocationPermissionActivationActivity: user-action handlers and three loggers. Each
 * method performs one unchecked assignment, so null is stored without complaint and a repeated
 * call overwrites the earlier value. No method reads state or relies on another having run first,
 * so the order of injection does not matter to this class.
 */
package app.injector;

import com.midevan.clientmdm.presenter.activities.BackgroundLocationPermissionActivationActivity;

import logging.ErrorLogger;
import logging.InfoLogger;
import logging.VerboseLogger;
import useraction.CurrentUserAction;
import useraction.FinishUserAction;
import useraction.RetryUserAction;
import useraction.RetryUserActionAfter;

public abstract class BackgroundLocationInjector {
    public static void injectFinishUserAction(BackgroundLocationPermissionActivationActivity backgroundLocationPermissionActivationActivity,
                          FinishUserAction finishUserAction) {
        backgroundLocationPermissionActivationActivity.finishUserAction = finishUserAction;
    }

    /**
     * The target field is named getCurrentUserAction.
     */
    public static void injectCurrentUserAction(BackgroundLocationPermissionActivationActivity backgroundLocationPermissionActivationActivity,
                          CurrentUserAction currentUserAction) {
        backgroundLocationPermissionActivationActivity.getCurrentUserAction = currentUserAction;
    }

    /**
     * Takes the ErrorLogger type, not the ErrorLogger2 that the factories use for
     * logErrorWithException.
     */
    public static void injectLogError(BackgroundLocationPermissionActivationActivity backgroundLocationPermissionActivationActivity,
                          ErrorLogger errorLogger) {
        backgroundLocationPermissionActivationActivity.logError = errorLogger;
    }

    public static void injectLogInfo(BackgroundLocationPermissionActivationActivity backgroundLocationPermissionActivationActivity,
                          InfoLogger infoLogger) {
        backgroundLocationPermissionActivationActivity.logInfo = infoLogger;
    }

    public static void injectLogVerbose(BackgroundLocationPermissionActivationActivity backgroundLocationPermissionActivationActivity,
                          VerboseLogger verboseLogger) {
        backgroundLocationPermissionActivationActivity.logVerbose = verboseLogger;
    }

    public static void injectRetryUserAction(BackgroundLocationPermissionActivationActivity backgroundLocationPermissionActivationActivity,
                          RetryUserAction retryUserAction) {
        backgroundLocationPermissionActivationActivity.retryUserAction = retryUserAction;
    }

    /**
     * Here the RetryUserActionAfter goes into a field of the same name; the other activity
     * injectors in this package store it as dismissAction or userActionDispatcher.
     */
    public static void injectRetryUserActionAfter(BackgroundLocationPermissionActivationActivity backgroundLocationPermissionActivationActivity,
                          RetryUserActionAfter retryUserActionAfter) {
        backgroundLocationPermissionActivationActivity.retryUserActionAfter = retryUserActionAfter;
    }
}
