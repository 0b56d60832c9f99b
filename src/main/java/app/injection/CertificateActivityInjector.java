/*
 * Static setters that each write one dependency into a field of a CertificateActivity. They cover
 * finish, current, retry and retry-after user actions, three loggers or stores, and a notifier.
 * Every setter is a plain assignment without checks. Calls can come in any order, and the last
 * call for a field wins.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.CertificateActivity;

import usecases.NotifyCertificateManuallyInstalled;
import logging.CertificateStore;
import logging.InfoLogger;
import logging.VerboseLogger;
import useraction.CurrentUserAction;
import useraction.FinishUserAction;
import useraction.RetryUserAction;
import useraction.RetryUserActionAfter;

/**
 * Exposes only static methods, so callers use it through the class name and need no instance.
 */
public abstract class CertificateActivityInjector {

    public static void setActivationState(CertificateActivity certificateActivity, FinishUserAction activationState) {
        certificateActivity.finishUserAction = activationState;
    }

    public static void setActivationListener(CertificateActivity certificateActivity, CurrentUserAction activationListener) {
        // The listener goes into getCurrentUserAction.
        certificateActivity.getCurrentUserAction = activationListener;
    }

    public static void setPasswordPolicy(CertificateActivity certificateActivity, InfoLogger passwordPolicy) {
        certificateActivity.logInfo = passwordPolicy;
    }

    public static void setPolicyState(CertificateActivity certificateActivity, VerboseLogger policyState) {
        certificateActivity.logVerbose = policyState;
    }

    /**
     * Fills logWarning with the given CertificateStore; logInfo and logVerbose are set by
     * setPasswordPolicy and setPolicyState.
     */
    public static void setCertificateStore(CertificateActivity certificateActivity, CertificateStore certificateStore) {
        certificateActivity.logWarning = certificateStore;
    }

    public static void setClientCertificate(CertificateActivity certificateActivity, NotifyCertificateManuallyInstalled clientCertificate) {
        // The notifier is stored as given, so a null leaves the field null.
        certificateActivity.notifyCertificateManuallyInstalled = clientCertificate;
    }

    /**
     * The retry action and the retry-after action go to separate fields and are set by separate
     * calls.
     */
    public static void setProvisioningState(CertificateActivity certificateActivity, RetryUserAction provisioningState) {
        certificateActivity.retryUserAction = provisioningState;
    }

    public static void setServiceStatus(CertificateActivity certificateActivity, RetryUserActionAfter serviceStatus) {
        certificateActivity.retryUserActionAfter = serviceStatus;
    }
}
