package injection;

import app.helper.WizardState;

/**
 * Gives non-injected callers the state of the device's setup wizard.
 */
public interface EnrolmentComponent {
    /**
     * Use only where constructor injection cannot reach the caller.
     */
    WizardState getWizardState();
}
