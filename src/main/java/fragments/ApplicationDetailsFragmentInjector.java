package fragments;

import com.midevan.clientmdm.presenter.fragments.ApplicationDetailsFragment;

/**
 * Injects the fields of {@link ApplicationDetailsFragment}.
 */
public interface ApplicationDetailsFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(ApplicationDetailsFragment fragment);
}
