package fragments;

import com.midevan.clientmdm.presenter.fragments.RegistrationChoiceFragment;

/**
 * Injects the fields of {@link RegistrationChoiceFragment}.
 */
public interface RegistrationChoiceFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(RegistrationChoiceFragment fragment);
}
