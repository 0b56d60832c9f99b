package injection;

import app.config.ConfigReader;
import app.config.ConfigWriter;

/**
 * Exposes the config reader and config writer to callers outside injection.
 */
public interface LocationComponent {
    ConfigReader getConfigReader();
    ConfigWriter getConfigWriter();
}
