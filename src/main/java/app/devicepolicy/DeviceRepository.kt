/*
 * Supplies device identity, battery and hardware details, creating a device API from the factory
 * for each call. Building the object registers the wifi and shutdown receivers. It also starts an
 * IO collector that copies each screen state value into the stored device-locked flag. The device
 * identifier comes from the managed configuration, then the stored value, then the device API. It
 * is resolved once into a StateFlow at construction and again on each getDeviceInfo call.
 */
package app.devicepolicy

import app.download.ServiceController
import app.factory.DeviceApiFactory
import app.foreground.ReceiverApi
import app.prefs.AppDataStore
import com.midevan.clientmdm.domain.models.BatteryStateModel
import com.midevan.clientmdm.domain.models.DeviceInfoModel
import com.midevan.clientmdm.old.receivers.ShutdownReceiver
import com.midevan.clientmdm.old.receivers.WifiStateReceiver
import app.foreground.ScreenStateSource
import app.result.Outcome
import logging.VerboseLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Dispatchers

class DeviceRepository(
    private val managedConfigurationApi: ServiceController,
    private val receiverApi: ReceiverApi,
    private val deviceApiFactory: DeviceApiFactory,
    private val isScreenOnFlow: ScreenStateSource,
    logVerbose: VerboseLogger
) : DeviceInfoSource {

    /**
     * Resolved only at construction; nothing here updates this flow's value afterwards.
     */
    private val deviceInfoState: MutableStateFlow<String> = MutableStateFlow(resolveDeviceId())

    private val shutdownReceiver = ShutdownReceiver()
    private val wifiStateReceiver = WifiStateReceiver()

    init {
        logVerbose.log("DeviceRepository.init")

        receiverApi.registerReceiver(wifiStateReceiver, WifiStateReceiver.factory.createFilter(), false)
        receiverApi.registerReceiver(shutdownReceiver, ShutdownReceiver.factory.createFilter(), true)

        CoroutineScope(Dispatchers.IO).launch {
            isScreenOnFlow.getScreenState().collectLatest {
                // Each emitted screen state is cast to Boolean and written; the shown code never
                // cancels this collector.
                AppDataStore.setDeviceLocked(it as Boolean)
            }
        }
    }

    override fun getBatteryState(): BatteryStateModel {
        return deviceApiFactory.create().getBatteryState()
    }

    override suspend fun fetchDeviceInfo(): Outcome {
        // Returns whatever the API's playAlarm call produces.
        return deviceApiFactory.create().playAlarm()
    }

    override fun getDeviceInfoFlow(): StateFlow<String> {
        return deviceInfoState.asStateFlow()
    }

    override fun getDeviceInfo(): DeviceInfoModel {
        val api = deviceApiFactory.create()
        // The triple gives width, height and a third value; for example, a third value of 8.0
        // gives isTablet true and 6.5 gives false.
        val versionInfo = api.getScreenDimensions()
        return DeviceInfoModel(
            screenWidth = versionInfo.first.toInt(),
            screenHeight = versionInfo.second.toInt(),
            isTablet = versionInfo.third.toDouble() >= 7,
            serialNumber = api.getSerialNumber(),
            osVersion = api.getOsVersion(),
            osBuildVersion = api.getOsIncremental(),
            imei = resolveDeviceId(),
            androidDeviceId = api.getAndroidDeviceId(),
            manufacturer = api.getManufacturer(),
            modelRef = api.getModel(),
        )
    }

    private fun resolveDeviceId(): String {
        val api = deviceApiFactory.create()

        val configIdentifier = managedConfigurationApi.getState().value.getDeviceImei()
        // Any non-null configured value is stored, even an empty one; with "" the stored value
        // becomes blank and the lookup falls through to the API IMEI.
        if (configIdentifier != null) {
            AppDataStore.setDeviceImei(configIdentifier)
        }
        if (!configIdentifier.isNullOrEmpty()) return configIdentifier

        val prefsIdentifier = AppDataStore.deviceImei
        if (prefsIdentifier.isBlank()) {
            // A null API IMEI becomes an empty string.
            return api.getImei().orEmpty()
        }
        return prefsIdentifier
    }
}
