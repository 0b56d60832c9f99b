package injection;

import app.devicepolicy.InstalledAppsRepository;
import app.security.PasswordChecker;
import app.usecase.IsApplicationInstalledUseCase;
import app.usecase.PrivateAppInstallUseCase;
import app.usecase.PublicAppInstallUseCase;
import app.usecase.VersionCheckUseCase;
import app.usecase.VersionCodeCheckUseCase;

/**
 * Exposes the app info helpers (install and version checks, the application installs, the
 * installed packages and the password check) to callers that are not injected.
 */
public interface AppInfoProvider {
    IsApplicationInstalledUseCase getIsApplicationInstalledUseCase();
    VersionCheckUseCase getVersionCheckUseCase();
    VersionCodeCheckUseCase getVersionCodeCheckUseCase();
    PublicAppInstallUseCase getPublicAppInstallUseCase();
    PrivateAppInstallUseCase getPrivateAppInstallUseCase();
    InstalledAppsRepository packageChecker();
    PasswordChecker getPasswordChecker();
}
