package injection;

import app.security.SecurityState;

/**
 * Gives non-injected callers the device's security state.
 */
public interface SecurityComponent {
    /**
     * Use only where constructor injection cannot reach the caller.
     */
    SecurityState getSecurityState();
}
