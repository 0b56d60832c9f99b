package injection;

import app.devicepolicy.ManagedStateHandler;

/**
 * Gives non-injected callers access to the device blocking policy.
 */
public interface AppComponent3 {
    ManagedStateHandler getDeviceBlockingManager();
}
