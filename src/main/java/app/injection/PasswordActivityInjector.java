/*
 * Static setters that each write one dependency into a field of a PasswordActivity with a plain
 * unchecked assignment. Two setters take a RetryUserAction but fill different fields. Calls can
 * run in any order, and the last call for a field wins.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.PasswordActivity;

import logging.InfoLogger;
import logging.VerboseLogger;
import useraction.CurrentUserAction;
import useraction.FinishUserAction;
import useraction.RetryUserAction;
import useraction.RetryUserActionAfter;

public abstract class PasswordActivityInjector {

    public static void setActivationState(PasswordActivity passwordActivity, FinishUserAction activationState) {
        passwordActivity.finishUserAction = activationState;
    }

    public static void setActivationListener(PasswordActivity passwordActivity, CurrentUserAction activationListener) {
        // The listener goes into getCurrentUserAction.
        passwordActivity.getCurrentUserAction = activationListener;
    }

    public static void setPasswordPolicy(PasswordActivity passwordActivity, InfoLogger passwordPolicy) {
        passwordActivity.logInfo = passwordPolicy;
    }

    public static void setPolicyState(PasswordActivity passwordActivity, VerboseLogger policyState) {
        passwordActivity.logVerbose = policyState;
    }

    /**
     * Writes retryAction, while setProvisioningStatus writes retryUserAction. Passing the same
     * object to both makes the two fields share it.
     */
    public static void setProvisioningState(PasswordActivity passwordActivity, RetryUserAction provisioningState) {
        passwordActivity.retryAction = provisioningState;
    }

    public static void setProvisioningStatus(PasswordActivity passwordActivity, RetryUserAction provisioningStatus) {
        passwordActivity.retryUserAction = provisioningStatus;
    }

    /**
     * Puts the RetryUserActionAfter into startActivityUseCase; the other injectors in this package
     * store it in retryUserActionAfter.
     */
    public static void setServiceStatus(PasswordActivity passwordActivity, RetryUserActionAfter serviceStatus) {
        passwordActivity.startActivityUseCase = serviceStatus;
    }
}
