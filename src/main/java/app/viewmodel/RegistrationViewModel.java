package app.viewmodel;

import androidx.lifecycle.ViewModel;
import app.registration.GetIsRegistrationByImeiAllowedUseCase;
import app.registration.GetRegistrationDataUseCase;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Exposes registration streams; each use case is invoked once, when the view model is built.
 */
public final class RegistrationViewModel extends ViewModel {

    private final StateFlow isRegistrationByImeiAllowed;

    private final StateFlow registrationData;

    /**
     * Both use cases run here, so later callers share the same two streams.
     */
    public RegistrationViewModel(GetIsRegistrationByImeiAllowedUseCase getIsRegistrationByImeiAllowed, GetRegistrationDataUseCase getRegistrationData) {
        super();
        isRegistrationByImeiAllowed = getIsRegistrationByImeiAllowed.invoke();
        registrationData = getRegistrationData.invoke();
    }

    public final StateFlow getRegistrationData() {
        return registrationData;
    }

    public final StateFlow isRegistrationByImeiAllowed() {
        return isRegistrationByImeiAllowed;
    }
}
