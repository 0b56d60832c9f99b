/*
 * Static helper that stores a VerboseLogger in a BaseSearchActivity's logVerbose field, replacing
 * any earlier value.
 */
package app.injector;

import com.midevan.clientmdm.presenter.activities.BaseSearchActivity;

import logging.VerboseLogger;

public abstract class ActivityHolderInjector {
    public static void injectLogVerbose(BaseSearchActivity activity, VerboseLogger logVerbose) {
        activity.logVerbose = logVerbose;
    }
}
