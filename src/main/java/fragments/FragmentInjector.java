package fragments;

/**
 * Injects the fields of {@link LoggingFragment}.
 */
public interface FragmentInjector {
    /**
     * Called once from InjectableFragment.inject.
     */
    void inject(LoggingFragment fragment);
}
