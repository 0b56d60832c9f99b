package fragments;

import logging.VerboseLogger;

/**
 * Sets the injected fields of {@link LoggingFragment}.
 */
public abstract class FragmentLoggerInjector {
    /**
     * Overwrites the field directly; a later call replaces the earlier logger.
     */
    public static void setLogger(LoggingFragment fragment, VerboseLogger logger) {
        fragment.logVerbose = logger;
    }
}
