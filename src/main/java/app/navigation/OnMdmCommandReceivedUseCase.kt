package app.navigation

import app.devicepolicy.MdmStateStore
import com.midevan.clientmdm.domain.models.DisplayStatusModel
import kotlinx.coroutines.flow.StateFlow

/**
 * Emits each time the device's MDM status changes, which every command received from the server
 * does (its last contact date at least).
 */
class OnMdmCommandReceivedUseCase(private val settingsRepository: MdmStateStore) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): StateFlow<DisplayStatusModel> =
        settingsRepository.getDisplayStatusFlow() as StateFlow<DisplayStatusModel>
}
