package injection;

import app.devicepolicy.ApplicationRepository;
import app.devicepolicy.InstalledAppsRepository;
import app.devicepolicy.WorkScheduler;
import app.kiosk.KioskConfigurationRepository;

/**
 * Exposes the application repositories, the work scheduler and the kiosk configuration to callers
 * that are not injected.
 */
public interface ComponentProvider {
    ApplicationRepository getApplicationRepository();
    WorkScheduler getStore();
    InstalledAppsRepository getInstalledAppsRepository();
    KioskConfigurationRepository getKioskConfigSource();
}
