package app.network

import app.devicepolicy.DeviceInfoSource2
import app.factory.TelephonyApiFactory
import app.monitoring.GetMonitoringNetworkSettingsUseCase

/**
 * Takes the network type seen on a SIM slot and, when it isn't the type the monitoring settings
 * allow, raises the network alert for that slot: recorded for the Network usage page and notified.
 */
class IncorrectNetworkHandler(
    private val telephonyApiFactory: TelephonyApiFactory,
    private val getMonitoringNetworkSettings: GetMonitoringNetworkSettingsUseCase,
    private val deviceInfoSource: DeviceInfoSource2,
) : NetworkTypeRecorder {
    override fun recordNetworkType(networkType: Int, slotId: Int) {
        val telephonyApi = telephonyApiFactory.create()
        // The settings are read on every call, so a changed allowed type applies from the next
        // reading.
        val allowedNetworkType = getMonitoringNetworkSettings().value.allowedNetworkType
        val (isAvailable, networkName) = telephonyApi.getNetworkAvailability(networkType, allowedNetworkType)
        // An available network raises nothing here.
        if (!isAvailable) {
            deviceInfoSource.showNetworkUsageNotification(networkName, slotId)
        }
    }
}
