package injection;

import app.mdm.registration.RegistrationStatusProvider;

/**
 * Gives non-injected callers access to the registration status provider.
 */
public interface SettingsComponent {
    RegistrationStatusProvider getRegistrationStatusProvider();
}
