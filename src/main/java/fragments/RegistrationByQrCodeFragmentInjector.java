package fragments;

import com.midevan.clientmdm.presenter.fragments.RegistrationByQrCodeFragment;

/**
 * Injects the fields of {@link RegistrationByQrCodeFragment}.
 */
public interface RegistrationByQrCodeFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(RegistrationByQrCodeFragment fragment);
}
