package fragments;

import app.mdm.registration.RegistrationDataSaver;
import app.packages.PushManagerClientPackageProvider;

import com.midevan.clientmdm.presenter.fragments.RegistrationByQrCodeFragment;

import device.DeviceImeiProvider;

/**
 * Sets the injected fields of {@link RegistrationByQrCodeFragment}.
 */
public abstract class RegistrationByQrCodeFragmentFieldInjector {
    /**
     * Sets the IMEI provider, stored in the getDeviceImeiUseCase field.
     */
    public static void setFirstDependency(RegistrationByQrCodeFragment fragment, DeviceImeiProvider provider) {
        fragment.getDeviceImeiUseCase = provider;
    }

    /**
     * Sets the package name provider, stored in the getPushManagerClientPackageName field.
     */
    public static void setSecondDependency(RegistrationByQrCodeFragment fragment, PushManagerClientPackageProvider provider) {
        fragment.getPushManagerClientPackageName = provider;
    }

    /**
     * Sets the use case that stores registration data; each of the three fields is set separately.
     */
    public static void setThirdDependency(RegistrationByQrCodeFragment fragment, RegistrationDataSaver usecase) {
        fragment.setRegistrationDataUseCase = usecase;
    }
}
