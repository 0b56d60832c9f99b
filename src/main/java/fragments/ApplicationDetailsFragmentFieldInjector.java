/*
 * Holds one static setter that stores an ApplicationDetailsViewModel assisted factory into the
 * fragment's assistedFactory field.
 */
package fragments;

import app.viewmodel.ApplicationDetailsViewModel;

import com.midevan.clientmdm.presenter.fragments.ApplicationDetailsFragment;

/**
 * Sets the injected fields of {@link ApplicationDetailsFragment}.
 */
public abstract class ApplicationDetailsFragmentFieldInjector {
    /**
     * The value is stored as given, null included.
     */
    public static void setDependency(ApplicationDetailsFragment fragment, ApplicationDetailsViewModel.AssistedFactory factory) {
        fragment.assistedFactory = factory;
    }
}
