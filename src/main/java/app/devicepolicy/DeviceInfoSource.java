/*
 * Contract for device information: a suspend fetch, the latest DeviceInfoModel and battery state,
 * and a StateFlow of device info.
 */
package app.devicepolicy;

import com.midevan.clientmdm.domain.models.BatteryStateModel;
import com.midevan.clientmdm.domain.models.DeviceInfoModel;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;

public interface DeviceInfoSource {
    Object fetchDeviceInfo(Continuation continuation);
    BatteryStateModel getBatteryState();
    DeviceInfoModel getDeviceInfo();
    StateFlow getDeviceInfoFlow();
}
