/*
 * Exposes the SyncScheduler to code that is not injected.
 */
package injection;

import app.sync.SyncScheduler;

public interface SyncSchedulerEntryPoint {
    SyncScheduler getSyncScheduler();
}
