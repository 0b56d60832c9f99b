package fragments;

import com.midevan.clientmdm.presenter.fragments.ReportFragment;

/**
 * Injects the fields of {@link ReportFragment}.
 */
public interface NetworkUsageFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(ReportFragment fragment);
}
