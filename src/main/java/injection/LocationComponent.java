package injection;

import app.devicepolicy.PermissionRepository;

/**
 * Exposes the config reader and config writer, and the permission state, to callers outside
 * injection.
 */
public interface LocationComponent {
    PermissionRepository getPermissionHandler();
}
