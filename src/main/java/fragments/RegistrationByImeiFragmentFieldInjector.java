/*
 * One static setter stores a RegistrationStateProvider into RegistrationByImeiFragment's
 * getIsRegistrationByImeiAllowed field.
 */
package fragments;

import com.midevan.clientmdm.presenter.fragments.RegistrationByImeiFragment;

import app.mdm.registration.RegistrationStateProvider;

/**
 * Sets the injected fields of {@link RegistrationByImeiFragment}.
 */
public abstract class RegistrationByImeiFragmentFieldInjector {
    /**
     * The value is stored as given, with no null check.
     */
    public static void setDependency(RegistrationByImeiFragment fragment, RegistrationStateProvider usecase) {
        fragment.getIsRegistrationByImeiAllowed = usecase;
    }
}
