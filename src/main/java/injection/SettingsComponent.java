package injection;

import app.mdm.registration.ClearMdmRegistration;

/**
 * Gives non-injected callers access to the clearing of the MDM registration.
 */
public interface SettingsComponent {
    ClearMdmRegistration getStateCleaner();
}
