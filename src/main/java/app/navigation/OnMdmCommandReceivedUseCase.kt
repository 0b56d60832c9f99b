package app.navigation

import app.devicepolicy.MdmStateStore
import com.midevan.clientmdm.old.workers.CommandProcessWorker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge

/**
 * Emits the MDM state that the store publishes, and again each time a command from the server has
 * been processed (CommandProcessWorker's command flow); its subscribers read what they show anew.
 */
class OnMdmCommandReceivedUseCase(private val settingsRepository: MdmStateStore) {
    /**
     * The merged flows emit in whatever order either produces, and the item type is lost, so
     * subscribers treat each item only as a signal to read again.
     */
    operator fun invoke(): Flow<*> = merge(settingsRepository.getDisplayStatusFlow(), CommandProcessWorker.commandFlow())
}
