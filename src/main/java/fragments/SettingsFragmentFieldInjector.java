/*
 * Static setters place an error logger and a toast notifier into QrCodeScannerFragment fields, one
 * field per setter.
 */
package fragments;

import com.midevan.clientmdm.presenter.fragments.QrCodeScannerFragment;

import logging.ErrorLogger2;

import notification.ToastNotifier;

/**
 * Sets the injected fields of {@link QrCodeScannerFragment}.
 */
public abstract class SettingsFragmentFieldInjector {
    public static void setFirstDependency(QrCodeScannerFragment fragment, ErrorLogger2 logger) {
        fragment.logger = logger;
    }

    /**
     * Stores into showToastUseCase and is independent of the logger setter.
     */
    public static void setSecondDependency(QrCodeScannerFragment fragment, ToastNotifier notifier) {
        fragment.showToastUseCase = notifier;
    }
}
