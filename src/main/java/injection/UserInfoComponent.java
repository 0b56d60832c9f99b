/*
 * Exposes SettingsRepository through getConnectedUserRepository() to non-injected code.
 */
package injection;

import app.devicepolicy.SettingsRepository;

public interface UserInfoComponent {
    SettingsRepository getConnectedUserRepository();
}
