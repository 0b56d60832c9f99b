package fragments;

import com.midevan.clientmdm.presenter.fragments.QrCodeScannerHostFragment;

/**
 * Injects the fields of {@link QrCodeScannerHostFragment}.
 */
public interface ApplicationFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(QrCodeScannerHostFragment fragment);
}
