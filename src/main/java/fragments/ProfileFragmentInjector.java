package fragments;

import com.midevan.clientmdm.presenter.fragments.ConditionalFragment;

/**
 * Injects the fields of {@link ConditionalFragment}.
 */
public interface ProfileFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(ConditionalFragment fragment);
}
