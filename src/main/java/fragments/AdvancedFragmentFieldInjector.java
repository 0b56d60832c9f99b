/*
 * Static setters write supplied dependencies into AdvancedFragment fields, one field per setter,
 * with no checks on the values.
 */
package fragments;

import com.midevan.clientmdm.presenter.fragments.AdvancedFragment;

import logging.ErrorLogger;

import notification.ToastNotifier;

/**
 * Sets the injected fields of {@link AdvancedFragment}.
 */
public abstract class AdvancedFragmentFieldInjector {
    public static void setFirstDependency(AdvancedFragment fragment, ErrorLogger logger) {
        fragment.logError = logger;
    }

    /**
     * Independent of setFirstDependency; the two calls can run in either order.
     */
    public static void setSecondDependency(AdvancedFragment fragment, ToastNotifier notifier) {
        fragment.showToast = notifier;
    }
}
