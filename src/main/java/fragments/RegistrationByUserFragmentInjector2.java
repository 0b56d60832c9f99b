package fragments;

import com.midevan.clientmdm.presenter.fragments.RegistrationByUserFragment;

/**
 * Injects the fields of {@link RegistrationByUserFragment}.
 */
public interface RegistrationByUserFragmentInjector2 {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(RegistrationByUserFragment fragment);
}
