// Stand-in for the Samsung Knox SDK (not served by any registry): the Bluetooth policy of a stand-in device;
// data transfer stays allowed until the app turns it off, and reads back as set.
package com.samsung.android.knox.bluetooth;

public class BluetoothPolicy {
    private boolean dataTransfer = true;

    public boolean setAllowBluetoothDataTransfer(boolean allow) {
        dataTransfer = allow;
        return true;
    }

    public boolean getAllowBluetoothDataTransfer() {
        return dataTransfer;
    }
}
