package app.navigation

import app.devicepolicy.MdmStateStore
import kotlinx.coroutines.flow.StateFlow

/**
 * Emits each time the MDM state that the store publishes changes, as commands from the server
 * change it; its subscribers read what they show anew.
 */
class OnMdmCommandReceivedUseCase(private val settingsRepository: MdmStateStore) {
    operator fun invoke(): StateFlow<*> = settingsRepository.getDisplayStatusFlow()
}
