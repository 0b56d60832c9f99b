package injection;

import app.packages.PushManagerClientPackageProvider;

/**
 * Gives non-injected callers this app's own package.
 */
public interface AppInfoEntryPoint {
    /**
     * Use only where constructor injection cannot reach the caller.
     */
    PushManagerClientPackageProvider appInfoProvider();
}
