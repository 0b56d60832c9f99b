/*
 * Static setters that each write one dependency into a field of an
 * InternalStorageEncryptionActivity. Besides the four user actions, they set an encryption status
 * object and debug, info and verbose loggers. Each setter is a single unchecked assignment. They
 * may run in any order, and a repeated call overwrites the earlier value.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.InternalStorageEncryptionActivity;

import logging.InfoLogger;
import logging.LogDebug;
import logging.VerboseLogger;
import encryption.InternalStorageEncryptionStatus;
import useraction.CurrentUserAction;
import useraction.FinishUserAction;
import useraction.RetryUserAction;
import useraction.RetryUserActionAfter;

/**
 * Only static methods, so it is used through the class name with no instance.
 */
public abstract class InternalStorageEncryptionActivityInjector {

    public static void setActivationState(InternalStorageEncryptionActivity internalStorageEncryptionActivity, FinishUserAction activationState) {
        internalStorageEncryptionActivity.finishUserAction = activationState;
    }

    public static void setActivationListener(InternalStorageEncryptionActivity internalStorageEncryptionActivity, CurrentUserAction activationListener) {
        // The listener goes into getCurrentUserAction.
        internalStorageEncryptionActivity.getCurrentUserAction = activationListener;
    }

    /**
     * Sets storageEncryptionStatus, the one field here that is not a logger or a user action.
     */
    public static void setStorageEncryptionState(InternalStorageEncryptionActivity internalStorageEncryptionActivity, InternalStorageEncryptionStatus storageEncryptionState) {
        internalStorageEncryptionActivity.storageEncryptionStatus = storageEncryptionState;
    }

    /**
     * Fills logDebug with the given LogDebug; the info and verbose loggers come from
     * setPasswordPolicy and setPolicyState.
     */
    public static void setDeviceAdminState(InternalStorageEncryptionActivity internalStorageEncryptionActivity, LogDebug deviceAdminState) {
        internalStorageEncryptionActivity.logDebug = deviceAdminState;
    }

    public static void setPasswordPolicy(InternalStorageEncryptionActivity internalStorageEncryptionActivity, InfoLogger passwordPolicy) {
        internalStorageEncryptionActivity.logInfo = passwordPolicy;
    }

    public static void setPolicyState(InternalStorageEncryptionActivity internalStorageEncryptionActivity, VerboseLogger policyState) {
        internalStorageEncryptionActivity.logVerbose = policyState;
    }

    /**
     * The retry action and the retry-after action are kept in separate fields and set by separate
     * calls.
     */
    public static void setProvisioningState(InternalStorageEncryptionActivity internalStorageEncryptionActivity, RetryUserAction provisioningState) {
        internalStorageEncryptionActivity.retryUserAction = provisioningState;
    }

    public static void setServiceStatus(InternalStorageEncryptionActivity internalStorageEncryptionActivity, RetryUserActionAfter serviceStatus) {
        internalStorageEncryptionActivity.retryUserActionAfter = serviceStatus;
    }
}
