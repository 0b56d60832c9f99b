package injection;

import app.devicepolicy.SecurityRepository;

/**
 * Gives non-injected callers access to the device wipe.
 */
public interface WipeComponent {
    /**
     * The wipe is reached through the SecurityRepository returned here.
     */
    SecurityRepository getWipeManager();
}
