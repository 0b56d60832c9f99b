/*
 * Turns a user action into either an activity launch or background work. handle maps each
 * UserAction subtype to an activity class, while a few subtypes instead start a service, the
 * enrolment flow or a registration thread and yield null. A non-null class is started in a fresh
 * task and handle returns true, and null makes it return false. Registration reads its
 * prerequisites from the shared AppDataStore singleton and runs on its own thread, so handle does
 * not wait for it.
 */
package app.download;

import kotlin.NoWhenBranchMatchedException;

import android.content.Context;
import android.content.Intent;

import app.helper.EnrolmentManager;
import logging.ErrorLogger2;
import logging.VerboseLogger;
import app.prefs.AppDataStore;
import app.dataplan.type.TaskStatus;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.data.services.PushManagerService;
import com.midevan.clientmdm.domain.models.UserAction;
import com.midevan.clientmdm.old.activities.ActivatePasswordTokenActivity;
import com.midevan.clientmdm.old.activities.ActiveSyncPasswordActivity;
import com.midevan.clientmdm.old.activities.CertificateActivity;
import com.midevan.clientmdm.old.activities.EapWifiPasswordActivity;
import com.midevan.clientmdm.old.activities.InternalStorageEncryptionActivity;
import com.midevan.clientmdm.old.activities.LoginActivity;
import com.midevan.clientmdm.old.activities.LogoutActivity;
import com.midevan.clientmdm.old.activities.MigrationInProgressActivity;
import com.midevan.clientmdm.old.activities.PasswordActivity;
import com.midevan.clientmdm.old.activities.SamsungLicenceActivationActivity;
import com.midevan.clientmdm.presenter.activities.AdminRightActivity;
import com.midevan.clientmdm.presenter.activities.BackgroundLocationPermissionActivationActivity;
import com.midevan.clientmdm.presenter.activities.PermissionsActivationActivity;
import com.midevan.clientmdm.presenter.activities.ScheduleExactAlarmPermissionActivationActivity;

public final class UserActionLauncher implements UserActionHandler {
    private final Context context;
    private final VerboseLogger logVerbose;
    private final ErrorLogger2 logErrorWithException;

    public UserActionLauncher(
            Context context,
            VerboseLogger logVerbose,
            ErrorLogger2 logErrorWithException
    ) {
        this.context = context;
        this.logVerbose = logVerbose;
        this.logErrorWithException = logErrorWithException;
    }

    @Override
    public boolean handle(UserAction userAction) {
        // Null means the action was handled without a screen, and the tail of the method turns
        // that into a false result.
        Class<?> activity;
        if (userAction instanceof UserAction.ActivateAdminRights) {
            activity = AdminRightActivity.class;
        } else if (userAction instanceof UserAction.ActivateBackgroundLocationPermission) {
            activity = BackgroundLocationPermissionActivationActivity.class;
        } else if (userAction instanceof UserAction.ActivateScheduleExactAlarmPermission) {
            activity = ScheduleExactAlarmPermissionActivationActivity.class;
        } else if (userAction instanceof UserAction.ActivatePermissions) {
            activity = PermissionsActivationActivity.class;
        } else if (userAction instanceof UserAction.ActivateResetPasswordToken) {
            activity = ActivatePasswordTokenActivity.class;
        } else if (userAction instanceof UserAction.ActivateSamsungLicence) {
            activity = SamsungLicenceActivationActivity.class;
        } else if (userAction instanceof UserAction.ChangeDevicePassword) {
            activity = PasswordActivity.class;
        } else if (userAction instanceof UserAction.EncryptInternalStorage) {
            activity = InternalStorageEncryptionActivity.class;
        } else if (userAction instanceof UserAction.InstallCertificate) {
            activity = CertificateActivity.class;
        } else if (userAction instanceof UserAction.LaunchPushManagerService) {
            // Starts the service directly instead of opening a screen, so the caller gets false.
            PushManagerService.Companion.startService(context);
            activity = null;
        } else if (userAction instanceof UserAction.RegisterOnMdmServer) {
            // launchMdmRegistration always returns null, so this branch returns false whether or
            // not registration was started.
            activity = launchMdmRegistration();
        } else if (userAction instanceof UserAction.RequestActiveSyncPassword) {
            activity = ActiveSyncPasswordActivity.class;
        } else if (userAction instanceof UserAction.RequestEapWifiPassword) {
            activity = EapWifiPasswordActivity.class;
        } else if (userAction instanceof UserAction.RequestMultiUserLogin) {
            activity = LoginActivity.class;
        } else if (userAction instanceof UserAction.WaitMdmRegistrationEnd) {
            // Hands off to the enrolment manager, and no activity starts here, so handle returns
            // false.
            EnrolmentManager.instance.launchEnrolment(context, true);
            activity = null;
        } else if (userAction instanceof UserAction.WaitMdmMigrationEnd) {
            activity = MigrationInProgressActivity.class;
        } else if (userAction instanceof UserAction.WaitMultiUserLogout) {
            activity = LogoutActivity.class;
        } else {
            // Reached only for a UserAction subtype without a branch above, so a new subtype needs
            // a branch here or handle throws.
            throw new NoWhenBranchMatchedException();
        }

        if (activity != null) {
            logVerbose.log("UserActionsLauncherApi: launch " + activity.getSimpleName());
            Intent intent = new Intent(context, activity);
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK
            // clears any task the activity would join, so it starts alone at the root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * Starts the MDM registration in background when all its prerequisites are met.
     * @return Always null, no activity has to be launched.
     */
    private Class<?> launchMdmRegistration() {
        // Skips registration when the server URL or certificate password is empty, the certificate
        // is null, or the stored status is already Success, so a finished registration is not run
        // again.
        if (AppDataStore.INSTANCE.getMdmServerUrl().isEmpty()
                || AppDataStore.INSTANCE.getMdmIdentityCertificatePassword().isEmpty()
                || AppDataStore.INSTANCE.getLoadMdmCertificate() == null
                || AppDataStore.INSTANCE.getRegistrationStatus() == TaskStatus.Success
        ) {
            logVerbose.log("UserActionsLauncherApi: cannot launch registration on MDM server");
        } else {
            logVerbose.log("UserActionsLauncherApi: launching registration on MDM server");
            // A plain thread keeps the registration call off the caller's thread, and nothing here
            // waits for it or keeps a handle to it.
            new Thread() {
                @Override
                public void run() {
                    try {
                        EnrolmentManager.instance.applyRegistration(context);
                    } catch (Exception e) {
                        // Any exception is logged with the registration error string and goes no
                        // further, and by then handle has already returned false.
                        logErrorWithException.log(R.string.error_compute_registration, e);
                    }
                }
            }.start();
        }
        return null;
    }

}
