package app.viewmodel;

import androidx.lifecycle.ViewModel;
import app.registration.GetIsRegistrationByImeiAllowedUseCase;
import app.registration.GetRegistrationDataUseCase;
import o6.L_2;

/**
 * Exposes registration streams; each use case is invoked once, when the view model is built.
 */
public final class RegistrationViewModel extends ViewModel {

    private final L_2 isRegistrationByImeiAllowed;

    private final L_2 registrationData;

    /**
     * Both use cases run here, so later callers share the same two streams.
     */
    public RegistrationViewModel(GetIsRegistrationByImeiAllowedUseCase getIsRegistrationByImeiAllowed, GetRegistrationDataUseCase getRegistrationData) {
        super();
        isRegistrationByImeiAllowed = getIsRegistrationByImeiAllowed.invoke();
        registrationData = getRegistrationData.invoke();
    }

    public final L_2 getRegistrationData() {
        return registrationData;
    }

    public final L_2 isRegistrationByImeiAllowed() {
        return isRegistrationByImeiAllowed;
    }
}
