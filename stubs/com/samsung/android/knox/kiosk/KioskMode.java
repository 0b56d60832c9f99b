// Stand-in for the Samsung Knox SDK (not served by any registry): the kiosk mode of a stand-in device. It keeps
// the kiosk package, the blocked hardware keys and the hidden bars and disallowed features that the app sets.
package com.samsung.android.knox.kiosk;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KioskMode {
    private String kioskPackage;
    private final Set<Integer> blockedKeys = new HashSet<>();
    private final Set<String> off = new HashSet<>();

    private boolean set(String feature, boolean on) {
        if (on) {
            off.remove(feature);
        } else {
            off.add(feature);
        }
        return true;
    }

    public boolean isKioskModeEnabled() {
        return kioskPackage != null;
    }

    public void enableKioskMode(String packageName) {
        kioskPackage = packageName;
    }

    public void disableKioskMode() {
        kioskPackage = null;
    }

    /**
     * In this stub this clears nothing and always returns true, unlike Knox, which clears the
     * recent task list.
     */
    public boolean wipeRecentTasks() {
        return true;
    }

    public boolean allowHardwareKeys(List<Integer> keyCodes, boolean allow) {
        if (allow) {
            blockedKeys.removeAll(keyCodes);
        } else {
            blockedKeys.addAll(keyCodes);
        }
        return true;
    }

    public boolean allowTaskManager(boolean allow) { return set("taskManager", allow); }
    public boolean allowMultiWindowMode(boolean allow) { return set("multiWindow", allow); }
    public boolean allowAirCommandMode(boolean allow) { return set("airCommand", allow); }
    public boolean allowEdgeScreen(int edgeFunctions, boolean allow) { return set("edgeScreen" + edgeFunctions, allow); }
    public boolean hideSystemBar(boolean hide) { return set("systemBar", !hide); }
    public boolean hideNavigationBar(boolean hide) { return set("navigationBar", !hide); }
    public boolean hideStatusBar(boolean hide) { return set("statusBar", !hide); }
}
