/*
 * Static setters that each write one dependency straight into a field of an
 * ActivatePasswordTokenActivity: finish, current, retry and retry-after user actions, an info
 * logger and a verbose logger. Each setter is a bare field assignment with no null check. The
 * calls can therefore run in any order, and a repeated call replaces the earlier value.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.ActivatePasswordTokenActivity;

import logging.InfoLogger;
import logging.VerboseLogger;
import useraction.CurrentUserAction;
import useraction.FinishUserAction;
import useraction.RetryUserAction;
import useraction.RetryUserActionAfter;

/**
 * Holds only static methods, so callers use it through the class name and need no instance.
 */
public abstract class ActivatePasswordTokenActivityInjector {

    public static void setActivationState(ActivatePasswordTokenActivity activatePasswordTokenActivity, FinishUserAction activationState) {
        activatePasswordTokenActivity.finishUserAction = activationState;
    }

    public static void setActivationListener(ActivatePasswordTokenActivity activatePasswordTokenActivity, CurrentUserAction activationListener) {
        // The listener goes into getCurrentUserAction.
        activatePasswordTokenActivity.getCurrentUserAction = activationListener;
    }

    /**
     * Fills logInfo with the given InfoLogger; the activity's verbose logger is set separately by
     * setPolicyState.
     */
    public static void setPasswordPolicy(ActivatePasswordTokenActivity activatePasswordTokenActivity, InfoLogger passwordPolicy) {
        activatePasswordTokenActivity.logInfo = passwordPolicy;
    }

    public static void setPolicyState(ActivatePasswordTokenActivity activatePasswordTokenActivity, VerboseLogger policyState) {
        activatePasswordTokenActivity.logVerbose = policyState;
    }

    public static void setProvisioningState(ActivatePasswordTokenActivity activatePasswordTokenActivity, RetryUserAction provisioningState) {
        activatePasswordTokenActivity.retryUserAction = provisioningState;
    }

    public static void setServiceStatus(ActivatePasswordTokenActivity activatePasswordTokenActivity, RetryUserActionAfter serviceStatus) {
        activatePasswordTokenActivity.retryUserActionAfter = serviceStatus;
    }
}
