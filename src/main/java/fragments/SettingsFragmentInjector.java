package fragments;

import com.midevan.clientmdm.presenter.fragments.QrCodeScannerFragment;

/**
 * Injects the fields of {@link QrCodeScannerFragment}.
 */
public interface SettingsFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(QrCodeScannerFragment fragment);
}
