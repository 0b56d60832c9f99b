package injection;

import app.config.ConfigReader;
import app.config.ConfigWriter;
import app.devicepolicy.PermissionRepository;

/**
 * Exposes the config reader and config writer, and the permission state, to callers outside
 * injection.
 */
public interface LocationComponent {
    ConfigReader getConfigReader();
    ConfigWriter getConfigWriter();
    PermissionRepository getPermissionHandler();
}
