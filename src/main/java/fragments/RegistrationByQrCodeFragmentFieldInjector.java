package fragments;

import appconfig.ClientPackageNameProvider;

import com.midevan.clientmdm.presenter.fragments.RegistrationByQrCodeFragment;

import device.DeviceImeiProvider;

import registration.SetRegistrationDataUseCase;

/**
 * Sets the injected fields of {@link RegistrationByQrCodeFragment}.
 */
public abstract class RegistrationByQrCodeFragmentFieldInjector {
    /**
     * Sets the IMEI provider, stored in the deviceImeiUseCase field.
     */
    public static void setFirstDependency(RegistrationByQrCodeFragment fragment, DeviceImeiProvider provider) {
        fragment.deviceImeiUseCase = provider;
    }

    /**
     * Sets the package name provider, stored in the clientPackageName field.
     */
    public static void setSecondDependency(RegistrationByQrCodeFragment fragment, ClientPackageNameProvider provider) {
        fragment.clientPackageName = provider;
    }

    /**
     * Sets the use case that stores registration data; each of the three fields is set separately.
     */
    public static void setThirdDependency(RegistrationByQrCodeFragment fragment, SetRegistrationDataUseCase usecase) {
        fragment.setRegistrationDataUseCase = usecase;
    }
}
