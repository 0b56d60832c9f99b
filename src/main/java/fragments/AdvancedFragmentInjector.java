package fragments;

import com.midevan.clientmdm.presenter.fragments.AdvancedFragment;

/**
 * Injects the fields of {@link AdvancedFragment}.
 */
public interface AdvancedFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(AdvancedFragment fragment);
}
