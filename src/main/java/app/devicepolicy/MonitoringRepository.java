/*
 * Contract for reading the monitoring network as a StateFlow and replacing it.
 */
package app.devicepolicy;

import com.midevan.clientmdm.domain.models.MonitoringNetworkModel;
import kotlinx.coroutines.flow.StateFlow;

public interface MonitoringRepository {
    StateFlow getMonitoringNetworkFlow();
    void setMonitoringNetwork(MonitoringNetworkModel model);
}
