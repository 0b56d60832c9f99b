package fragments;

import com.midevan.clientmdm.presenter.fragments.ShortcutListFragment;

/**
 * Injects the fields of {@link ShortcutListFragment}.
 */
public interface ShortcutListFragmentInjector {
    /**
     * Called with the fragment whose fields are to be filled.
     */
    void inject(ShortcutListFragment fragment);
}
