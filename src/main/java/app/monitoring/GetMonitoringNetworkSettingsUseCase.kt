/*
 * Exposes the repository's monitoring network flow, cast to a StateFlow of MonitoringNetworkModel.
 */
package app.monitoring

import app.devicepolicy.MonitoringRepository
import com.midevan.clientmdm.domain.models.MonitoringNetworkModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The stored network monitoring settings.
 */
class GetMonitoringNetworkSettingsUseCase(private val monitoringRepository: MonitoringRepository) {
    /**
     * The cast checks at run time only that the flow is a StateFlow. Its element type is not
     * checked, so a wrong element type fails later, where a value is read.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): StateFlow<MonitoringNetworkModel> =
        monitoringRepository.monitoringNetworkFlow as StateFlow<MonitoringNetworkModel>
}
