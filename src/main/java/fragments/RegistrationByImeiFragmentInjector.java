package fragments;

import com.midevan.clientmdm.presenter.fragments.SettingsFragment;

/**
 * Injects the fields of {@link SettingsFragment}.
 */
public interface RegistrationByImeiFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(SettingsFragment fragment);
}
