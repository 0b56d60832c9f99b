/*
 * Exposes the UpdateChecker to code that is not injected.
 */
package injection;

import app.update.UpdateChecker;

public interface UpdateCheckerEntryPoint {
    UpdateChecker getUpdateChecker();
}
