package app.devicepolicy

import app.download.ServiceController
import app.factory.DeviceApiFactory
import app.foreground.ReceiverApi
import app.prefs.AppDataStore
import com.midevan.clientmdm.domain.models.BatteryStateModel
import com.midevan.clientmdm.domain.models.DeviceInfoModel
import com.midevan.clientmdm.old.receivers.ShutdownReceiver
import com.midevan.clientmdm.old.receivers.WifiStateReceiver
import app.display.ScreenOnFlowProvider
import logging.VerboseLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import l6.c0_2

class DeviceRepository(
    private val managedConfigurationApi: ServiceController,
    private val receiverApi: ReceiverApi,
    private val deviceApiFactory: DeviceApiFactory,
    private val isScreenOnFlow: ScreenOnFlowProvider,
    logVerbose: VerboseLogger
) : DeviceInfoSource {

    /**
     * Computed once at construction; later changes to the configured identifier do not reach this
     * flow.
     */
    private val deviceInfoState: MutableStateFlow<String> = MutableStateFlow(resolveDeviceId())

    private val shutdownReceiver = ShutdownReceiver()
    private val wifiStateReceiver = WifiStateReceiver()

    init {
        logVerbose.log("DeviceRepository.init")

        receiverApi.register(wifiStateReceiver, WifiStateReceiver.factory.createFilter(), exported = false)
        receiverApi.register(shutdownReceiver, ShutdownReceiver.factory.createFilter(), exported = true)

        // This collector has no handle, so it keeps running for the lifetime of its scope and is
        // never cancelled here.
        CoroutineScope(c0_2.b()).launch {
            isScreenOnFlow.screenOnFlow().collectLatest {
                AppDataStore.setDeviceLocked(it)
            }
        }
    }

    override fun getBatteryState(): BatteryStateModel {
        return deviceApiFactory.create().getBatteryState()
    }

    override suspend fun fetchDeviceInfo() {
        return deviceApiFactory.create().fetchDeviceInfo()
    }

    override fun getDeviceInfoFlow(): StateFlow<String> {
        return deviceInfoState.asStateFlow()
    }

    override fun getDeviceInfo(): DeviceInfoModel {
        val api = deviceApiFactory.create()
        val versionInfo = api.getVersionInfo()
        return DeviceInfoModel(
            versionMajor = versionInfo.first.toInt(),
            versionMinor = versionInfo.second.toInt(),
            canRemote = versionInfo.third.toDouble() >= 7,
            serialNumber = api.getSerialNumber(),
            androidVersion = api.getOsVersion(),
            linuxVersion = api.getKernelVersion(),
            imei = resolveDeviceId(),
            macAddress = api.getMacAddress(),
            carrier = api.getCarrierName(),
            model = api.getModel(),
        )
    }

    private fun resolveDeviceId(): String {
        val api = deviceApiFactory.create()

        val configIdentifier = managedConfigurationApi.getState().value.getDeviceImei()
        // A non-null configured value is stored even when empty, so an empty configured value
        // overwrites the stored identifier.
        if (configIdentifier != null) {
            AppDataStore.setDeviceImei(configIdentifier)
        }
        // An empty configured value falls back to the stored identifier, which by then may itself
        // have just been overwritten with empty.
        if (!configIdentifier.isNullOrEmpty()) return configIdentifier

        val prefsIdentifier = AppDataStore.deviceImei
        // A blank stored value falls back to the identifier reported by the device API, which is
        // not saved.
        if (prefsIdentifier.isBlank()) {
            return api.getImei()
        }
        return prefsIdentifier
    }
}
