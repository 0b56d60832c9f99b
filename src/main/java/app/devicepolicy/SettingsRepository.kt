/*
 * Wraps a DeviceStateStore, converting between stored entities and domain models and exposing its
 * state as StateFlows. On construction it calls stop on the ServiceController and then collects
 * that controller's state on an IO coroutine, passing each ManagedConfiguration to
 * setDisplayStatus. That method parses each configured value and falls back, field by field, to
 * the current stored download setting when parsing fails or yields null. It saves only when the
 * result differs from what is stored. The other methods read from or write to the store directly,
 * some through mappers.
 */
package app.devicepolicy

import app.catalog.dao.DeviceStateStore
import app.config.managed.ManagedConfiguration
import app.dataplan.type.map
import app.download.ServiceController
import app.download2.DownloadMethodParser
import app.download2.TimeoutParser
import com.midevan.clientmdm.data.dto.entities.AppDownloadSettingsEntity
import com.midevan.clientmdm.data.dto.entities.CatalogStatusEntity
import com.midevan.clientmdm.domain.enums.DownloadMethod
import com.midevan.clientmdm.domain.models.ConnectedUserModel
import com.midevan.clientmdm.domain.models.DisplayStatusModel
import com.midevan.clientmdm.domain.models.DownloadSettingsModel
import com.midevan.clientmdm.domain.models.MonitoringNetworkModel
import com.midevan.clientmdm.domain.models.RegistrationDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mapper.DownloadSettingsEntityMapper
import mapper.DownloadSettingsMapper
import mapper.RegistrationDataEntityMapper
import mapper.RegistrationDataMapper

class SettingsRepository(
    private val settingsDao: DeviceStateStore,
    private val managedConfigurationApi: ServiceController,
    private val validateAppDownloadMethod: DownloadMethodParser,
    private val validateHttpRequestTimeout: TimeoutParser,
) : MdmStateStore {
    init {
        managedConfigurationApi.stop()
        // Apply every new managed configuration to the stored download settings.
        CoroutineScope(Dispatchers.IO).launch {
            managedConfigurationApi.state.collectLatest {
                // The cast requires every emitted value to be a ManagedConfiguration; any other
                // type throws inside the collecting coroutine.
                setDisplayStatus(it as ManagedConfiguration)
            }
        }
    }

    override fun setMonitoringNetwork(model: MonitoringNetworkModel) {
        settingsDao.saveMonitoringNetwork(model)
    }

    override fun getCatalogStatus(): CatalogStatusEntity {
        return settingsDao.getCatalogStatus()
    }

    override fun getCatalogStatusFlow(): StateFlow<CatalogStatusEntity> {
        return settingsDao.observeCatalogState() as StateFlow<CatalogStatusEntity>
    }

    override fun getDownloadSettingsFlow(): StateFlow<DownloadSettingsModel> {
        // This map returns a StateFlow, so the result keeps a current value, which
        // setDisplayStatus reads as its baseline.
        return (settingsDao.observeSettingsState() as StateFlow<AppDownloadSettingsEntity>).map { entity ->
            DownloadSettingsMapper.INSTANCE.toDownloadSettingsModel(entity)
        }
    }

    override fun setDisplayStatus(newConfiguration: ManagedConfiguration) {
        // The stored settings are both the fallback for each field and the value compared against
        // before saving.
        val currentDownloadSettings = getDownloadSettingsFlow().value

        val appDownloadMethodValue = validateAppDownloadMethod.parse(newConfiguration.appDownloadMethod)
        // A failed parse, or a successful one whose data is null, keeps the current method; only a
        // successful non-null value replaces it.
        val appDownloadMethod = if (appDownloadMethodValue.isSuccess) (appDownloadMethodValue.data as DownloadMethod?) ?: currentDownloadSettings.appDownloadMethod else currentDownloadSettings.appDownloadMethod

        val httpRequestCallTimeoutValue = validateHttpRequestTimeout.parse(newConfiguration.httpRequestCallTimeout)
        // Each timeout follows the same rule on its own: with a stored call timeout of 30 and a
        // config that parses to 60, the new value is 60, while a read timeout that fails to parse
        // stays at its stored value.
        val httpRequestCallTimeout = if (httpRequestCallTimeoutValue.isSuccess) (httpRequestCallTimeoutValue.data as Int?) ?: currentDownloadSettings.httpRequestCallTimeout else currentDownloadSettings.httpRequestCallTimeout

        val httpRequestConnectTimeoutValue = validateHttpRequestTimeout.parse(newConfiguration.httpRequestConnectTimeout)
        val httpRequestConnectTimeout = if (httpRequestConnectTimeoutValue.isSuccess) (httpRequestConnectTimeoutValue.data as Int?) ?: currentDownloadSettings.httpRequestConnectTimeout else currentDownloadSettings.httpRequestConnectTimeout

        val httpRequestReadTimeoutValue = validateHttpRequestTimeout.parse(newConfiguration.httpRequestReadTimeout)
        val httpRequestReadTimeout = if (httpRequestReadTimeoutValue.isSuccess) (httpRequestReadTimeoutValue.data as Int?) ?: currentDownloadSettings.httpRequestReadTimeout else currentDownloadSettings.httpRequestReadTimeout

        val httpRequestWriteTimeoutValue = validateHttpRequestTimeout.parse(newConfiguration.httpRequestWriteTimeout)
        val httpRequestWriteTimeout = if (httpRequestWriteTimeoutValue.isSuccess) (httpRequestWriteTimeoutValue.data as Int?) ?: currentDownloadSettings.httpRequestWriteTimeout else currentDownloadSettings.httpRequestWriteTimeout

        // Arguments are positional, so their order must match the model's constructor: method,
        // then the call, connect, read and write timeouts.
        val newDownloadSettings = DownloadSettingsModel(
            appDownloadMethod,
            httpRequestCallTimeout,
            httpRequestConnectTimeout,
            httpRequestReadTimeout,
            httpRequestWriteTimeout)
        // Skipping equal settings avoids a write, and any update that write triggers in the
        // settings flow, when a configuration changes nothing.
        if (newDownloadSettings != currentDownloadSettings) {
            setDownloadSettings(newDownloadSettings)
        }
    }

    override fun getDisplayStatusFlow(): StateFlow<DisplayStatusModel> {
        // The cast is unchecked, so a flow holding another type fails only where a value is read.
        return settingsDao.observeCategoryState() as StateFlow<DisplayStatusModel>
    }

    override fun setDownloadSettings(settings: DownloadSettingsModel) {
        // Settings are mapped to the entity form before saving, and getDownloadSettingsFlow maps
        // them back.
        settingsDao.saveDownloadSettings(DownloadSettingsEntityMapper.INSTANCE.toDownloadSettingsEntity(settings))
    }

    override fun getDisplayStatus(): DisplayStatusModel {
        return settingsDao.getDisplayStatus()
    }

    override fun getMonitoringNetworkFlow(): StateFlow<MonitoringNetworkModel> {
        return settingsDao.observeNetworkState() as StateFlow<MonitoringNetworkModel>
    }

    override fun getRegistrationData(): RegistrationDataModel {
        // The stored entity is converted to the domain model on every read; setRegistrationData
        // does the reverse on write.
        return RegistrationDataMapper.INSTANCE.toRegistrationDataModel(settingsDao.getRegistrationData())
    }

    override fun setRegistrationData(data: RegistrationDataModel) {
        settingsDao.saveRegistrationData(RegistrationDataEntityMapper.INSTANCE.toRegistrationDataEntity(data))
    }

    override suspend fun saveConnectedUser(item: ConnectedUserModel?) {
        // A null user is passed through to the store unchanged.
        settingsDao.saveConnectedUser(item)
    }

    override fun getConnectedUserFlow(): StateFlow<ConnectedUserModel> {
        return settingsDao.observeCatalogState() as StateFlow<ConnectedUserModel>
    }
}
