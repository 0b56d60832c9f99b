/*
 * Exposes two state flows taken from the registration providers: one for whether registration by
 * IMEI is allowed and one carrying RegistrationDataModel. Both are fetched once, in the
 * constructor, and returned unchanged, so each getter hands back the same flow instance every
 * call.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import app.mdm.registration.RegistrationFlowProvider;
import app.mdm.registration.RegistrationStateProvider;
import com.midevan.clientmdm.domain.models.RegistrationDataModel;
import kotlinx.coroutines.flow.StateFlow;

public final class RegistrationViewModel extends ViewModel {

    private final StateFlow isRegistrationByImeiAllowed;

    private final StateFlow registrationData;

    public RegistrationViewModel(RegistrationStateProvider getIsRegistrationByImeiAllowed, RegistrationFlowProvider getRegistrationData) {
        super();
        // Each provider is queried exactly once here; later values reach observers only through
        // the flows those providers returned.
        isRegistrationByImeiAllowed = getIsRegistrationByImeiAllowed.getState();
        registrationData = getRegistrationData.getFlow();
    }

    public final StateFlow<RegistrationDataModel> getRegistrationData() {
        return registrationData;
    }

    public final StateFlow isRegistrationByImeiAllowed() {
        return isRegistrationByImeiAllowed;
    }
}
