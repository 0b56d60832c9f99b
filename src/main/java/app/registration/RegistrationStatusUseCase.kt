package app.registration

import app.prefs.AppDataStore
import com.midevan.clientmdm.domain.models.RegistrationStatusModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The state of the device's registration on the MDM server.
 */
class RegistrationStatusUseCase {
    /**
     * Every call returns the same shared StateFlow, which always holds a current value.
     */
    fun execute(): StateFlow<RegistrationStatusModel> = AppDataStore.mdmStatusFlow
}
