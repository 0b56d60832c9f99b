/*
 * Contract for registration data: save, update, refresh or clear it, and observe it through two
 * StateFlows.
 */
package app.devicepolicy;

import com.midevan.clientmdm.domain.models.RegistrationDataModel;
import kotlinx.coroutines.flow.StateFlow;

public interface RegistrationRepository {
    void clearRegistration();
    StateFlow getRegistrationFlow();
    StateFlow getRegistrationStateFlow();
    void refreshRegistration();
    void saveRegistration(RegistrationDataModel dto);
    void updateRegistration(RegistrationDataModel dto);
}
