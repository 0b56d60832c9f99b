package injection;

import app.appinfo.ApplicationIconProvider;
import app.appinfo.ApplicationLabelProvider;
import app.appinfo.ApplicationLauncher;
import app.appinfo.ApplicationVersionProvider;
import app.appinfo.ClientVersionNameProvider;
import app.appinfo.InstalledApplicationsProvider;
import app.appinfo.IsApplicationInstalledUseCase;

/**
 * Exposes the app info helpers (icon, version, install check, installed list, client version name,
 * launcher and label) to callers that are not injected.
 */
public interface AppInfoProvider {
    ApplicationIconProvider getApplicationIconProvider();
    ApplicationVersionProvider getApplicationVersionProvider();
    IsApplicationInstalledUseCase getIsApplicationInstalledUseCase();
    InstalledApplicationsProvider getInstalledApplicationsProvider();
    ClientVersionNameProvider getClientVersionNameProvider();
    ApplicationLauncher getApplicationLauncher();
    ApplicationLabelProvider getApplicationLabelProvider();
}
