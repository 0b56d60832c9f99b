/*
 * Static setters that each assign one collaborator to a field of MainActivity. Each method name
 * differs from the field it writes, so the body, not the name, shows which field changes. Every
 * assignment is unchecked and overwrites the previous value, and the methods can be called in any
 * order.
 */
package app.injector;

import com.midevan.clientmdm.presenter.activities.MainActivity;

import logging.ErrorLogger2;
import app.logout.LogoutUseCase;
import app.monitoring.GetMonitoringNetworkSettingsUseCase;
import app.monitoring.SetMonitoringNetworkSettingsUseCase;
import app.navigation.NavigationController;
import app.navigation.NavigationStatusProvider;
import app.navigation.SynchronizeMdmUseCase;

public abstract class MainActivityInjector {

    /**
     * Stores the use case in the field named getMonitoringNetworkSettingsUseCase.
     */
    public static void setNavigator(MainActivity mainActivity, GetMonitoringNetworkSettingsUseCase getMonitoringNetworkSettingsUseCase) {
        mainActivity.getMonitoringNetworkSettingsUseCase = getMonitoringNetworkSettingsUseCase;
    }

    /**
     * Writes the startupUseCase field, not a router.
     */
    public static void setRouter(MainActivity mainActivity, NavigationStatusProvider navigationStatusProvider) {
        mainActivity.startupUseCase = navigationStatusProvider;
    }

    /**
     * Writes the loggerProvider field.
     */
    public static void setErrorLogger(MainActivity mainActivity, ErrorLogger2 errorLogger2) {
        mainActivity.loggerProvider = errorLogger2;
    }

    /**
     * Writes the logoutUseCase field, not a screen callback.
     */
    public static void setScreenCallback(MainActivity mainActivity, LogoutUseCase logoutUseCase) {
        mainActivity.logoutUseCase = logoutUseCase;
    }

    /**
     * Writes the navigateToPageUseCase field.
     */
    public static void setDialogHandler(MainActivity mainActivity, NavigationController navigationController) {
        mainActivity.navigateToPageUseCase = navigationController;
    }

    /**
     * Writes the setMonitoringNetworkSettingsUseCase field.
     */
    public static void setStateStore(MainActivity mainActivity, SetMonitoringNetworkSettingsUseCase setMonitoringNetworkSettingsUseCase) {
        mainActivity.setMonitoringNetworkSettingsUseCase = setMonitoringNetworkSettingsUseCase;
    }

    /**
     * Writes the synchronizeMdm field; no logger is involved.
     */
    public static void setLogger(MainActivity mainActivity, SynchronizeMdmUseCase synchronizeMdmUseCase) {
        mainActivity.synchronizeMdm = synchronizeMdmUseCase;
    }
}
