package fragments;

import com.midevan.clientmdm.presenter.fragments.NetworkUsageFragment;

/**
 * Injects the fields of {@link NetworkUsageFragment}.
 */
public interface NetworkUsageFragmentInjector2 {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(NetworkUsageFragment fragment);
}
