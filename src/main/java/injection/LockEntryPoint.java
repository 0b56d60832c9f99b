package injection;

import app.lock.Formatter;
import app.lock.LockDevice;

/**
 * Exposes the lock formatter and the lock device to non-injected callers.
 */
public interface LockEntryPoint {
    Formatter getMapper();
    LockDevice getLockDevice();
}
