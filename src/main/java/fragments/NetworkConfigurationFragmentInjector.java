package fragments;

import com.midevan.clientmdm.presenter.fragments.NetworkConfigurationFragment;

/**
 * Injects the fields of {@link NetworkConfigurationFragment}.
 */
public interface NetworkConfigurationFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(NetworkConfigurationFragment fragment);
}
