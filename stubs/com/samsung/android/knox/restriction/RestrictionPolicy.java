// Stand-in for the Samsung Knox SDK (not served by any registry): the restriction policy of a stand-in device.
// Every feature is allowed until the app restricts it; each setter keeps the value and the matching query
// answers it back.
package com.samsung.android.knox.restriction;

import java.util.HashSet;
import java.util.Set;

/**
 * Setters only record the value and always return true; unlike Knox, no feature is actually
 * blocked on the device.
 */
public class RestrictionPolicy {
    private final Set<String> restricted = new HashSet<>();

    private boolean allow(String feature, boolean allowed) {
        if (allowed) {
            restricted.remove(feature);
        } else {
            restricted.add(feature);
        }
        return true;
    }

    private boolean allowed(String feature) {
        return !restricted.contains(feature);
    }

    public boolean allowFactoryReset(boolean allow) { return allow("factoryReset", allow); }
    public boolean isFactoryResetAllowed() { return allowed("factoryReset"); }
    public boolean setUsbDebuggingEnabled(boolean enable) { return allow("usbDebugging", enable); }
    public boolean isUsbDebuggingEnabled() { return allowed("usbDebugging"); }
    public boolean setBackup(boolean enable) { return allow("backup", enable); }
    /**
     * showMessage is ignored here, while Knox can show the user a message when the feature is
     * disallowed.
     */
    public boolean isBackupAllowed(boolean showMessage) { return allowed("backup"); }
    public boolean setTethering(boolean enable) { return allow("tethering", enable); }
    public boolean isTetheringEnabled() { return allowed("tethering"); }
    public boolean setAllowNonMarketApps(boolean allow) { return allow("nonMarketApps", allow); }
    public boolean isNonMarketAppAllowed() { return allowed("nonMarketApps"); }
    public boolean setScreenCapture(boolean enable) { return allow("screenCapture", enable); }
    public boolean isScreenCaptureEnabled(boolean showMessage) { return allowed("screenCapture"); }
    public boolean setCameraState(boolean enable) { return allow("camera", enable); }
    public boolean allowWiFi(boolean allow) { return allow("wifi", allow); }
    public boolean setUsbMediaPlayerAvailability(boolean enable) { return allow("usbMediaPlayer", enable); }
    public boolean isUsbMediaPlayerAvailable(boolean showMessage) { return allowed("usbMediaPlayer"); }
    public boolean allowAirplaneMode(boolean allow) { return allow("airplaneMode", allow); }
    public boolean isAirplaneModeAllowed() { return allowed("airplaneMode"); }
    public boolean allowBluetooth(boolean allow) { return allow("bluetooth", allow); }
    public boolean isBluetoothEnabled(boolean showMessage) { return allowed("bluetooth"); }
    public boolean allowSafeMode(boolean allow) { return allow("safeMode", allow); }
}
