package fragments;

import com.midevan.clientmdm.presenter.fragments.RegistrationByImeiFragment;

/**
 * Injects the fields of {@link RegistrationByImeiFragment}.
 */
public interface RegistrationByImeiFragmentInjector2 {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(RegistrationByImeiFragment fragment);
}
