package fragments;

/**
 * Injects the fields of {@link BaseApplicationListFragment}.
 */
public interface FragmentInjector {
    /**
     * Called once from InjectableFragment.inject.
     */
    void inject(BaseApplicationListFragment fragment);
}
