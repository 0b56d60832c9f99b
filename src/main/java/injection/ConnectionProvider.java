package injection;

import app.data.Mapper;

/**
 * Gives non-injected callers access to the data mapper.
 */
public interface ConnectionProvider {
    Mapper getSettings();
}
