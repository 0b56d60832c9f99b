package fragments;

import com.midevan.clientmdm.presenter.fragments.StatusFragment;

/**
 * Injects the fields of {@link StatusFragment}.
 */
public interface StatusFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(StatusFragment fragment);
}
