package injection;

import app.lock.LockDevice;

/**
 * Exposes the lock device to non-injected callers.
 */
public interface LockEntryPoint {
    LockDevice getLockDevice();
}
