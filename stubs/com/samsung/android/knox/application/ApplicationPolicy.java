// Stand-in for the Samsung Knox SDK (not served by any registry): the application policy of a stand-in device.
// It keeps the disabled apps, the uninstall-protected apps, the install/uninstall modes, the package-name black and
// white lists and the notification blacklist that the app sets, and answers them back; installed apps are the
// device's packages plus those installed through it.
package com.samsung.android.knox.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ApplicationPolicy {
    private static final String PLAY_STORE = "com.android.vending";
    private static final String YOUTUBE = "com.google.android.youtube";
    private static final String BROWSER = "com.android.browser";

    private final Context context;
    private final Set<String> installed = new LinkedHashSet<>();
    private final Set<String> disabled = new LinkedHashSet<>();
    private final Set<String> uninstallBlocked = new LinkedHashSet<>();
    private final Set<String> blackList = new LinkedHashSet<>();
    private final Set<String> whiteList = new LinkedHashSet<>();
    private final Set<String> notificationBlackList = new LinkedHashSet<>();
    private int installationMode = 1;
    private int uninstallationMode = 1;

    public ApplicationPolicy(Context context) {
        this.context = context;
    }

    /** One admin's entries in a package-name list. */
    public static class AppControlInfo {
        private final String adminPackageName;
        private final List<String> entries;

        AppControlInfo(String adminPackageName, Collection<String> entries) {
            this.adminPackageName = adminPackageName;
            this.entries = new ArrayList<>(entries);
        }

        public String getAdminPackageName() { return adminPackageName; }
        public List<String> getEntries() { return entries; }
    }

    public void enableAndroidMarket() { disabled.remove(PLAY_STORE); }
    public void disableAndroidMarket() { disabled.add(PLAY_STORE); }
    public void enableYouTube() { disabled.remove(YOUTUBE); }
    public void disableYouTube() { disabled.add(YOUTUBE); }
    public void enableAndroidBrowser() { disabled.remove(BROWSER); }
    public void disableAndroidBrowser() { disabled.add(BROWSER); }

    public boolean getApplicationStateEnabled(String packageName) {
        return !disabled.contains(packageName);
    }

    public boolean setDisableApplication(String packageName) {
        disabled.add(packageName);
        return true;
    }

    /** The packages in the given state: enabled (true) or disabled (false). */
    public String[] getApplicationStateList(boolean enabled) {
        if (!enabled) {
            return disabled.toArray(new String[0]);
        }
        List<String> result = new ArrayList<>(Arrays.asList(getInstalledApplicationsIDList()));
        result.removeAll(disabled);
        return result.toArray(new String[0]);
    }

    public String[] setApplicationStateList(String[] packageNames, boolean enable) {
        for (String packageName : packageNames) {
            if (enable) {
                disabled.remove(packageName);
            } else {
                disabled.add(packageName);
            }
        }
        return packageNames;
    }

    public void setApplicationUninstallationEnabled(String packageName) { uninstallBlocked.remove(packageName); }
    public void setApplicationUninstallationDisabled(String packageName) { uninstallBlocked.add(packageName); }

    public boolean getApplicationUninstallationEnabled(String packageName) {
        return !uninstallBlocked.contains(packageName);
    }

    public void setApplicationInstallationMode(int mode) { installationMode = mode; }
    public int getApplicationInstallationMode() { return installationMode; }
    public void setApplicationUninstallationMode(int mode) { uninstallationMode = mode; }
    public int getApplicationUninstallationMode() { return uninstallationMode; }

    public String[] getInstalledApplicationsIDList() {
        Set<String> ids = new LinkedHashSet<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            ids.add(info.packageName);
        }
        ids.addAll(installed);
        return ids.toArray(new String[0]);
    }

    /** Installs the APK at the path when it is a readable package archive. */
    public boolean installApplication(String apkFilePath, boolean installOnSdCard) {
        if (apkFilePath == null || !new File(apkFilePath).isFile()) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFilePath, 0);
        if (info == null) {
            return false;
        }
        // Nothing is installed through PackageManager. The package name is only recorded, so it
        // shows in getInstalledApplicationsIDList but the device cannot see or run it. Knox
        // installs the APK for real.
        installed.add(info.packageName);
        disabled.remove(info.packageName);
        return true;
    }

    /** Uninstalls an installed package, unless its uninstallation is disabled. */
    public boolean uninstallApplication(String packageName, boolean keepData) {
        if (uninstallBlocked.contains(packageName)
                || !Arrays.asList(getInstalledApplicationsIDList()).contains(packageName)) {
            return false;
        }
        // Only names recorded by installApplication are dropped. A package that comes from
        // PackageManager's own list still gets true here, yet it stays in
        // getInstalledApplicationsIDList. Knox removes the package from the device.
        installed.remove(packageName);
        return true;
    }

    /** Returns the packages that could not be uninstalled. */
    public List<String> uninstallApplications(List<String> packageNames) {
        List<String> failed = new ArrayList<>();
        for (String packageName : packageNames) {
            if (!uninstallApplication(packageName, false)) {
                failed.add(packageName);
            }
        }
        return failed;
    }

    /** Stops the named app's background processes; false when the app may not do so. */
    public boolean stopApp(String packageName) {
        // Knox stops the whole app. killBackgroundProcesses ends only the package's background
        // processes and leaves a process in the foreground running.
        try {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean addAppPackageNameToBlackList(String packageName) {
        blackList.add(packageName);
        return true;
    }

    public boolean removeAppPackageNameFromBlackList(String packageName) { return blackList.remove(packageName); }
    public boolean addAppPackageNameToWhiteList(String packageName) {
        whiteList.add(packageName);
        return true;
    }

    public boolean removeAppPackageNameFromWhiteList(String packageName) { return whiteList.remove(packageName); }

    public List<AppControlInfo> getAppPackageNamesAllBlackLists() { return listOf(blackList); }
    public List<AppControlInfo> getAppPackageNamesAllWhiteLists() { return listOf(whiteList); }

    private List<AppControlInfo> listOf(Set<String> entries) {
        if (entries.isEmpty()) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new AppControlInfo(context.getPackageName(), entries));
    }

    public boolean addPackagesToNotificationBlackList(List<String> packageNames) {
        notificationBlackList.addAll(packageNames);
        return true;
    }

    public boolean removePackagesFromNotificationBlackList(List<String> packageNames) {
        notificationBlackList.removeAll(packageNames);
        return true;
    }
}
