package fragments;

import logging.VerboseLogger;

/**
 * Sets the injected fields of {@link BaseApplicationListFragment}.
 */
public abstract class FragmentLoggerInjector {
    /**
     * Overwrites the field directly; a later call replaces the earlier logger.
     */
    public static void setLogger(BaseApplicationListFragment fragment, VerboseLogger logger) {
        fragment.logVerbose = logger;
    }
}
