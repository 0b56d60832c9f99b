/*
 * Static setters that each write one dependency into a field of the licence activation activity.
 * They cover the four user actions, a DeviceAdminRepository, a ToastNotifier, and a plain, info
 * and verbose logger. Every setter is a bare assignment with no null check. They may be called in
 * any order, and a later call for the same field replaces the earlier value.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.SamsungLicenceActivationActivity;

import notification.ToastNotifier;
import logging.InfoLogger;
import logging.Logger;
import logging.VerboseLogger;
import app.devicepolicy.DeviceAdminRepository;
import useraction.CurrentUserAction;
import useraction.FinishUserAction;
import useraction.RetryUserAction;
import useraction.RetryUserActionAfter;

/**
 * Only static methods, so callers use it through the class name and need no instance.
 */
public abstract class SamsungLicenceActivationActivityInjector {

    public static void setActivationState(SamsungLicenceActivationActivity samsungLicenceActivationActivity, FinishUserAction activationState) {
        samsungLicenceActivationActivity.finishUserAction = activationState;
    }

    public static void setActivationListener(SamsungLicenceActivationActivity samsungLicenceActivationActivity, CurrentUserAction activationListener) {
        // The listener goes into getCurrentUserAction.
        samsungLicenceActivationActivity.getCurrentUserAction = activationListener;
    }

    public static void setSecurityPolicy(SamsungLicenceActivationActivity samsungLicenceActivationActivity, DeviceAdminRepository securityPolicy) {
        // The SecurityPolicy is stored into isInLockTaskMode.
        samsungLicenceActivationActivity.isInLockTaskMode = securityPolicy;
    }

    public static void setManagedSettings(SamsungLicenceActivationActivity samsungLicenceActivationActivity, Logger managedSettings) {
        // The Logger is stored into log.
        samsungLicenceActivationActivity.log = managedSettings;
    }

    /**
     * Fills logInfo; the plain Logger and the VerboseLogger go to log and logVerbose through their
     * own setters.
     */
    public static void setPasswordPolicy(SamsungLicenceActivationActivity samsungLicenceActivationActivity, InfoLogger passwordPolicy) {
        samsungLicenceActivationActivity.logInfo = passwordPolicy;
    }

    public static void setPolicyState(SamsungLicenceActivationActivity samsungLicenceActivationActivity, VerboseLogger policyState) {
        samsungLicenceActivationActivity.logVerbose = policyState;
    }

    /**
     * The retry action and the retry-after action are stored in separate fields by separate calls.
     */
    public static void setProvisioningState(SamsungLicenceActivationActivity samsungLicenceActivationActivity, RetryUserAction provisioningState) {
        samsungLicenceActivationActivity.retryUserAction = provisioningState;
    }

    public static void setServiceStatus(SamsungLicenceActivationActivity samsungLicenceActivationActivity, RetryUserActionAfter serviceStatus) {
        samsungLicenceActivationActivity.retryUserActionAfter = serviceStatus;
    }

    /**
     * Stores the ToastNotifier in showToast.
     */
    public static void setLicenceInfo(SamsungLicenceActivationActivity samsungLicenceActivationActivity, ToastNotifier licenceInfo) {
        samsungLicenceActivationActivity.showToast = licenceInfo;
    }
}
