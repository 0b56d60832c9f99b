package app.display

import app.devicepolicy.MdmStateStore
import com.midevan.clientmdm.domain.models.DisplayStatusModel

/**
 * The enrolment and contact dates and the support contacts the status page shows.
 */
class GetDisplayStatusUseCase(private val settingsRepository: MdmStateStore) {
    /**
     * Reads the store on every call; nothing is cached.
     */
    operator fun invoke(): DisplayStatusModel = settingsRepository.getDisplayStatus()
}
