/*
 * Passes new network monitoring settings straight to the repository's setMonitoringNetwork and
 * returns whatever that returns.
 */
package app.monitoring

import app.devicepolicy.MonitoringRepository
import com.midevan.clientmdm.domain.models.MonitoringNetworkModel

/**
 * Stores the network monitoring settings.
 */
class SetMonitoringNetworkSettingsUseCase(private val monitoringRepository: MonitoringRepository) {
    operator fun invoke(settings: MonitoringNetworkModel) = monitoringRepository.setMonitoringNetwork(settings)
}
