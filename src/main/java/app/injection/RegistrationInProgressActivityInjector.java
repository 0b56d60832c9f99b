/*
 * Static setters that assign three dependencies of a RegistrationInProgressActivity: a
 * DeviceImeiProvider, a RegistrationInfo and a RegistrationStatus. Each setter is one unchecked
 * field write, so the order is free and a repeated call overwrites.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.RegistrationInProgressActivity;

import device.DeviceImeiProvider;
import app.mdm.registration.RegistrationInfo;
import app.mdm.registration.RegistrationStatus;

public abstract class RegistrationInProgressActivityInjector {

    /**
     * The DeviceImeiProvider lands in deviceImei.
     */
    public static void setRegistrationState(RegistrationInProgressActivity registrationInProgressActivity, DeviceImeiProvider registrationState) {
        registrationInProgressActivity.deviceImei = registrationState;
    }

    /**
     * The RegistrationInfo lands in registrationErrorUseCase.
     */
    public static void setRegistrationInfo(RegistrationInProgressActivity registrationInProgressActivity, RegistrationInfo registrationInfo) {
        registrationInProgressActivity.registrationErrorUseCase = registrationInfo;
    }

    public static void setRegistrationStatus(RegistrationInProgressActivity registrationInProgressActivity, RegistrationStatus registrationStatus) {
        registrationInProgressActivity.synchronizeRegistrationData = registrationStatus;
    }
}
