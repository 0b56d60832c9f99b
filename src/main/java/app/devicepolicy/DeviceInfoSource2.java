/*
 * Declares what a device information source supplies: telephony details, per-slot SIM data,
 * registration network info and a network usage alert.
 */
package app.devicepolicy;

import com.midevan.clientmdm.domain.models.NetworkInfoModel;
import com.midevan.clientmdm.domain.models.TelephonyInfoModel;

import kotlin.Pair;

public interface DeviceInfoSource2 {
    TelephonyInfoModel getTelephonyInfo();
    Pair getSimInfo(int simSlot);
    NetworkInfoModel getNetworkInfo();
    void showNetworkUsageNotification(String networkTypeString, int simSlot);
}
