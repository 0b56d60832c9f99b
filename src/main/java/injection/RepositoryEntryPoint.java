/*
 * Exposes the Repository to non-injected code through getPreferences().
 */
package injection;

import app.data.Repository;

public interface RepositoryEntryPoint {
    Repository getPreferences();
}
