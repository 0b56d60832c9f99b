/*
 * Stores a version name provider into AboutFragment's versionNameProvider field from outside the
 * fragment.
 */
package fragments;

import com.midevan.clientmdm.presenter.fragments.AboutFragment;

import version.ClientVersionNameProvider;

/**
 * Sets the injected fields of {@link AboutFragment}.
 */
public abstract class AboutFragmentFieldInjector {
    public static void setDependency(AboutFragment fragment, ClientVersionNameProvider usecase) {
        fragment.versionNameProvider = usecase;
    }
}
