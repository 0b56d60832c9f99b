/*
 * Contract for the client's shared MDM state: catalog status, connected user, display status,
 * download settings, monitoring network and registration data. Most of these are exposed as
 * StateFlows, with setters or current-value getters alongside.
 */
package app.devicepolicy;

import app.config.managed.ManagedConfiguration;
import com.midevan.clientmdm.data.dto.entities.CatalogStatusEntity;
import com.midevan.clientmdm.domain.models.ConnectedUserModel;
import com.midevan.clientmdm.domain.models.DisplayStatusModel;
import com.midevan.clientmdm.domain.models.DownloadSettingsModel;
import com.midevan.clientmdm.domain.models.MonitoringNetworkModel;
import com.midevan.clientmdm.domain.models.RegistrationDataModel;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;

public interface MdmStateStore {
    CatalogStatusEntity getCatalogStatus();
    StateFlow getConnectedUserFlow();
    DisplayStatusModel getDisplayStatus();
    /**
     * Takes a ManagedConfiguration, not the DisplayStatusModel that getDisplayStatus returns.
     */
    void setDisplayStatus(ManagedConfiguration configuration);
    StateFlow getDisplayStatusFlow();
    void setDownloadSettings(DownloadSettingsModel model);
    StateFlow getDownloadSettingsFlow();
    void setMonitoringNetwork(MonitoringNetworkModel model);
    StateFlow getMonitoringNetworkFlow();
    RegistrationDataModel getRegistrationData();
    void setRegistrationData(RegistrationDataModel dto);
    StateFlow getCatalogStatusFlow();
    /**
     * The only suspend method here and the only write path for the connected user.
     */
    Object saveConnectedUser(ConnectedUserModel connectedUser, Continuation continuation);
}
