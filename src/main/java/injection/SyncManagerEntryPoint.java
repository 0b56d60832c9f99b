/*
 * Exposes the SyncManager to code that is not injected.
 */
package injection;

import app.sync.SyncManager;

public interface SyncManagerEntryPoint {
    SyncManager getSyncManager();
}
