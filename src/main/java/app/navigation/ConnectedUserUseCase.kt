package app.navigation

import app.devicepolicy.MdmStateStore
import com.midevan.clientmdm.domain.models.ConnectedUserModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The user connected on the device, as the store keeps it.
 */
class ConnectedUserUseCase(private val settingsRepository: MdmStateStore) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): StateFlow<ConnectedUserModel> =
        settingsRepository.getConnectedUserFlow() as StateFlow<ConnectedUserModel>
}
