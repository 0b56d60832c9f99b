package repository;

import app.kiosk.model.KioskConfiguration;

/**
 * Tells whether a built-in app (phone, contacts, browser...) is granted by a kiosk configuration.
 */
public interface KioskNativeApplicationRepository {
    /**
     * The class name lets the check go down to a single activity of the package.
     */
    boolean isAllowed(KioskConfiguration configuration, String packageName, String className);
}
