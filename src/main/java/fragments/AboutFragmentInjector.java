package fragments;

import com.midevan.clientmdm.presenter.fragments.AboutFragment;

/**
 * Injects the fields of {@link AboutFragment}.
 */
public interface AboutFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(AboutFragment fragment);
}
