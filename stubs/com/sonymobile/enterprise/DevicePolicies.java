// Stand-in for the Sony Enterprise API (not served by any registry): the device policies of a stand-in device.
// Nothing is disabled and no application is listed until the app sets it; each setter keeps the value and the
// matching query answers it back. The settings are the device's, shared by every instance, and start unset for
// a new Application (as in each Robolectric test).
package com.sonymobile.enterprise;

import android.content.ComponentName;
import android.content.Context;

import java.security.cert.CertPath;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Setters only record values in static fields; unlike the Sony API, no policy is applied to the
 * device.
 */
public class DevicePolicies {
    private static Context owner;
    private static final Set<String> disabled = new HashSet<>();
    private static final Map<Integer, Set<String>> applicationLists = new HashMap<>();
    private static int systemUiDisabled;

    /**
     * The settings are cleared whenever an instance is built with a different application context,
     * whereas on a Sony device policies stay in force on the device.
     */
    public DevicePolicies(Context context) {
        synchronized (DevicePolicies.class) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (app != owner) {
                owner = app;
                disabled.clear();
                applicationLists.clear();
                systemUiDisabled = 0;
            }
        }
    }

    private static void set(String feature, boolean disable) {
        if (disable) {
            disabled.add(feature);
        } else {
            disabled.remove(feature);
        }
    }

    public void setBrowserDisabled(ComponentName admin, boolean disable) { set("browser", disable); }
    public boolean isBrowserDisabled(ComponentName admin) { return disabled.contains("browser"); }
    public void setUsbDebuggingDisabled(ComponentName admin, boolean disable) { set("usbDebugging", disable); }
    public boolean isUsbDebuggingDisabled(ComponentName admin) { return disabled.contains("usbDebugging"); }
    public void setNonMarketAppsDisabled(ComponentName admin, boolean disable) { set("nonMarketApps", disable); }
    public boolean isNonMarketAppsDisabled(ComponentName admin) { return disabled.contains("nonMarketApps"); }
    public void setDataRoamingDisabled(ComponentName admin, boolean disable) { set("dataRoaming", disable); }
    public boolean isDataRoamingDisabled(ComponentName admin) { return disabled.contains("dataRoaming"); }
    public void setAutoSyncWhenRoamingDisabled(ComponentName admin, boolean disable) { set("autoSyncRoaming", disable); }
    public boolean isAutoSyncWhenRoamingDisabled(ComponentName admin) { return disabled.contains("autoSyncRoaming"); }
    public void setScreenshotDisabled(ComponentName admin, boolean disable) { set("screenshot", disable); }
    public boolean isScreenshotDisabled(ComponentName admin) { return disabled.contains("screenshot"); }
    public void setUsbMassStorageDisabled(ComponentName admin, boolean disable) { set("usbMassStorage", disable); }
    public boolean isUsbMassStorageDisabled(ComponentName admin) { return disabled.contains("usbMassStorage"); }
    public void setTetheringDisabled(ComponentName admin, boolean disable) { set("tethering", disable); }
    public boolean isTetheringDisabled(ComponentName admin) { return disabled.contains("tethering"); }
    public void setAddUserDisabled(ComponentName admin, boolean disable) { set("addUser", disable); }
    public boolean isAddUserDisabled(ComponentName admin) { return disabled.contains("addUser"); }
    public void setDeactivationDisabled(ComponentName admin, boolean disable) { set("deactivation", disable); }
    public boolean isDeactivationDisabled(ComponentName admin) { return disabled.contains("deactivation"); }
    public void setScreenSleepDisabled(ComponentName admin, boolean disable) { set("screenSleep", disable); }
    public boolean isScreenSleepDisabled(ComponentName admin) { return disabled.contains("screenSleep"); }
    public void setSafeModeDisabled(ComponentName admin, boolean disable, CertPath requestChain) { set("safeMode", disable); }
    public boolean isSafeModeDisabled(ComponentName admin) { return disabled.contains("safeMode"); }

    /** flags: a bit set of the system UI parts to disable. */
    public void setSystemUIDisabled(ComponentName admin, int flags) { systemUiDisabled = flags; }
    public int getSystemUIDisabled(ComponentName admin) { return systemUiDisabled; }

    public void addApplicationsToList(ComponentName admin, String[] packageNames, int listType) {
        applicationLists.computeIfAbsent(listType, k -> new LinkedHashSet<>()).addAll(Arrays.asList(packageNames));
    }

    public void removeApplicationsFromList(ComponentName admin, String[] packageNames, int listType) {
        if (applicationLists.containsKey(listType)) {
            applicationLists.get(listType).removeAll(Arrays.asList(packageNames));
        }
    }

    public void removeAllApplicationsFromList(ComponentName admin, int listType) {
        applicationLists.remove(listType);
    }

    public boolean isApplicationListed(ComponentName admin, String packageName, int listType) {
        return applicationLists.containsKey(listType) && applicationLists.get(listType).contains(packageName);
    }
}
