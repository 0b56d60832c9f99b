package repository;

import app.kiosk.model.KioskConfiguration;

/**
 * Tells which settings screens a kiosk configuration grants, and which stay reachable anyway.
 */
public interface KioskSettingsRepository {
    boolean isAllowed(KioskConfiguration configuration, String packageName, String className);

    /**
     * Takes no configuration, so an exemption holds whatever the kiosk grants.
     */
    boolean isSettingsExempt(String packageName, String className);
}
