package app.devicepolicy;

import com.midevan.clientmdm.domain.models.NetworkInfoModel;
import com.midevan.clientmdm.domain.models.TelephonyInfoModel;

import N5.o_2;

/**
 * Reads device, SIM and registration details, and raises the network-usage alert for one SIM slot.
 */
public interface DeviceInfoSource2 {
    TelephonyInfoModel getTelephonyInfo();
    o_2 getSimInfo(int simSlot);
    NetworkInfoModel getNetworkInfo();
    void showNetworkUsageNotification(String networkTypeString, int simSlot);
}
