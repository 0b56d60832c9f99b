/*
 * Static setters place two loggers into ConditionalFragment's log and logVerbose fields, one field
 * per setter.
 */
package fragments;

import com.midevan.clientmdm.presenter.fragments.ConditionalFragment;

import logging.Logger;
import logging.VerboseLogger;

/**
 * Sets the injected fields of {@link ConditionalFragment}.
 */
public abstract class ProfileFragmentFieldInjector {
    public static void setFirstDependency(ConditionalFragment fragment, Logger logger) {
        fragment.log = logger;
    }

    /**
     * Writes only logVerbose; log keeps whatever setFirstDependency stored.
     */
    public static void setSecondDependency(ConditionalFragment fragment, VerboseLogger logger) {
        fragment.logVerbose = logger;
    }
}
