package injection;

import app.kiosk.source.KioskConfigurationSource;

/**
 * Gives callers that are not injected the kiosk configuration store.
 */
public interface KioskRepositoryEntryPoint {
    /**
     * Use only where constructor injection cannot reach the caller.
     */
    KioskConfigurationSource kioskRepository();
}
