package fragments;

import com.midevan.clientmdm.presenter.fragments.ProfileFragment;

/**
 * Injects the fields of {@link ProfileFragment}.
 */
public interface RegistrationByUserFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(ProfileFragment fragment);
}
