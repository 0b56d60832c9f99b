package injection;

import app.download.MdmApi;

/**
 * Gives non-injected callers the catalog server connection, rebuilt from the current catalog
 * settings each time it is checked.
 */
public interface ConnectionProvider {
    MdmApi getConnection();
}
