// Stand-in for the Samsung Knox SDK (not served by any registry): the device security policy of a stand-in
// device. It keeps the encryption requirements and the storage encryption state that the app sets (none at
// first); a wipe request is kept as the last wipe asked for and erases nothing.
package com.samsung.android.knox.devicesecurity;

import android.content.ComponentName;

public class DeviceSecurityPolicy {
    private boolean requireDeviceEncryption;
    private boolean requireStorageCardEncryption;
    private boolean internalEncrypted;
    private boolean externalEncrypted;
    private int lastWipe;

    public boolean getRequireDeviceEncryption(ComponentName admin) { return requireDeviceEncryption; }
    public void setRequireDeviceEncryption(ComponentName admin, boolean require) { requireDeviceEncryption = require; }
    public boolean getRequireStorageCardEncryption(ComponentName admin) { return requireStorageCardEncryption; }
    public void setRequireStorageCardEncryption(ComponentName admin, boolean require) { requireStorageCardEncryption = require; }
    public void setInternalStorageEncryption(boolean encrypt) { internalEncrypted = encrypt; }
    public boolean isInternalStorageEncrypted() { return internalEncrypted; }
    public void setExternalStorageEncryption(boolean encrypt) { externalEncrypted = encrypt; }
    public boolean isExternalStorageEncrypted() { return externalEncrypted; }

    public boolean wipeDevice(int flags) {
        lastWipe = flags;
        return true;
    }
}
