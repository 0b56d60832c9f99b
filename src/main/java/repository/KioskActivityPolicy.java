package repository;

import app.kiosk.model.KioskConfiguration;

/**
 * Decides whether an activity that comes to the front must be blocked under a kiosk configuration.
 */
public interface KioskActivityPolicy {
    /**
     * Both names are given, so the decision can be made per activity.
     */
    boolean shouldBlock(KioskConfiguration configuration, String packageName, String className);
}
