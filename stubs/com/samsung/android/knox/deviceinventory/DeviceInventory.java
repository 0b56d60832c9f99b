// Stand-in for the Samsung Knox SDK (not served by any registry): the device inventory of a stand-in device;
// the serial number is the one the platform reports.
package com.samsung.android.knox.deviceinventory;

import android.os.Build;

public class DeviceInventory {
    @SuppressWarnings("deprecation")
    public String getSerialNumber() {
        return Build.SERIAL;
    }
}
