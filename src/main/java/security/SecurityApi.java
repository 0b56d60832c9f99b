package security;

import app.result.Outcome;

/**
 * Root detection and device wipe.
 */
public interface SecurityApi extends RootDetectionApi {

    /** Returns success when wipe is allowed, failure with a reason otherwise. */
    public abstract Outcome wipeDevice(
        String reason,
        boolean recoveryDisabled,
        boolean factoryResetProtectionDisabled);

    /**
     * Locks the screen; returns a failure with a reason when locking is not available.
     */
    public abstract Outcome lockScreen();
}
