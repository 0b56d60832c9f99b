package fragments;

import com.midevan.clientmdm.presenter.fragments.ApplicationListFragment;

/**
 * Injects the fields of {@link ApplicationListFragment}.
 */
public interface ApplicationListFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(ApplicationListFragment fragment);
}
