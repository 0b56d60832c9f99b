/*
 * Declares the access points to device-wide state. The getters return snapshot objects built at
 * call time, the observe methods return StateFlows that callers collect, and the save methods
 * write values back. Only saveConnectedUser takes a Continuation, so it alone must run inside a
 * coroutine; the other saves are plain blocking calls.
 */
package app.catalog.dao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import com.midevan.clientmdm.data.dto.entities.AppDownloadSettingsEntity;
import com.midevan.clientmdm.data.dto.entities.CatalogStatusEntity;
import com.midevan.clientmdm.data.dto.entities.RegistrationDataEntity;
import com.midevan.clientmdm.domain.models.CatalogSettingsModel;
import com.midevan.clientmdm.domain.models.ConnectedUserModel;
import com.midevan.clientmdm.domain.models.DisplayStatusModel;
import com.midevan.clientmdm.domain.models.MonitoringNetworkModel;

import kotlinx.coroutines.flow.StateFlow;

public abstract class DeviceStateStore {
    public abstract CatalogSettingsModel getCatalogSettings();

    public abstract CatalogStatusEntity getCatalogStatus();

    public abstract DisplayStatusModel getDisplayStatus();

    public abstract RegistrationDataEntity getRegistrationData();

    /**
     * These StateFlows are raw types, so the compiler does not check element types and collectors
     * get Object values that they must cast themselves.
     */
    public abstract StateFlow observeCatalogState();

    public abstract StateFlow observeCategoryState();

    public abstract StateFlow observeNetworkState();

    public abstract StateFlow observeSettingsState();

    public abstract StateFlow observeUserState();

    public abstract Object saveConnectedUser(ConnectedUserModel connectedUserModel, Continuation<? super Unit> continuation);

    public abstract void saveDownloadSettings(AppDownloadSettingsEntity appDownloadSettingsEntity);

    public abstract void saveMonitoringNetwork(MonitoringNetworkModel monitoringNetworkModel);

    public abstract void saveRegistrationData(RegistrationDataEntity registrationDataEntity);
}
