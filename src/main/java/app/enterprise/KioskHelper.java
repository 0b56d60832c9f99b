/*
 * Drives Knox kiosk mode through KioskMode and ApplicationPolicy. launchKioskMode locks the device
 * to one package and applies the requested bar, key, notification and window settings,
 * quitKioskMode sets those same settings back, and the three allow methods each change one
 * setting. Every feature call is gated by the level from KnoxSdkHelper.getApiLevel, which is read
 * again before each gate, so features above the device's level are skipped silently. Only
 * SecurityException is caught, and only to be logged; any other exception reaches the caller. The
 * allow methods return an empty string on every path, and the launch and quit methods return null
 * on every path.
 */
package app.enterprise;

import android.content.Context;
import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

import app.core.AppLogger;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.kiosk.KioskMode;

import java.util.ArrayList;
import java.util.List;

public final class KioskHelper {
    public static final KioskHelper instance = new KioskHelper();
    private KioskHelper() { }
    /**
     * Applies the edge-screen setting only from level 17. Below that, or after a logged
     * SecurityException, nothing changes and the result is still an empty string.
     */
    public final String allowEdgeScreen(Context context, boolean allow) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppLogger.logDebug(context, "SamsungKioskHelper : Allow edge");
        KioskMode eDMKioskMode = EnterpriseDeviceManager.getInstance(context).getKioskMode();
        try {
            if (KnoxSdkHelper.INSTANCE.getApiLevel(context) >= 17) {
                eDMKioskMode.allowEdgeScreen(31, allow);
                return "";
            }
        } catch (SecurityException e) {
            AppLogger.logDebug(context, "SamsungKioskHelper edge : " + e.getMessage());
        }
        return "";
    }

    /**
     * Needs level 5. Home, power and recent apps are re-allowed by every call, so this also lifts
     * a block that launchKioskMode set on those keys.
     */
    public final String allowHardwareKeys(Context context, boolean allowVolumeUp, boolean allowVolumeDown, boolean allowBack) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppLogger.logDebug(context, "SamsungKioskHelper : Allow hardware keys");
        KioskMode eDMKioskMode = EnterpriseDeviceManager.getInstance(context).getKioskMode();
        try {
            if (KnoxSdkHelper.INSTANCE.getApiLevel(context) >= 5) {
                // Home, power and recent apps stay enabled; the other keys follow the arguments
                List<Integer> arrayList = new ArrayList<>();
                List<Integer> arrayList2 = new ArrayList<>();
                arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_HOME));
                arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_POWER));
                arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_APP_SWITCH));
                // Each key goes into exactly one list, so every listed key gets an explicit state.
                // For example, allowVolumeUp true with allowVolumeDown and allowBack false gives
                // allowed [HOME, POWER, APP_SWITCH, VOLUME_UP] and blocked [VOLUME_DOWN, BACK].
                if (allowVolumeUp) {
                    arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_VOLUME_UP));
                } else {
                    arrayList2.add(Integer.valueOf(KeyEvent.KEYCODE_VOLUME_UP));
                }
                if (allowVolumeDown) {
                    arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN));
                } else {
                    arrayList2.add(Integer.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN));
                }
                if (allowBack) {
                    arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_BACK));
                } else {
                    arrayList2.add(Integer.valueOf(KeyEvent.KEYCODE_BACK));
                }
                // Two calls are needed because allowHardwareKeys takes one boolean for the whole
                // list. The blocked list is empty when all three arguments are true.
                eDMKioskMode.allowHardwareKeys(arrayList, true);
                eDMKioskMode.allowHardwareKeys(arrayList2, false);
                return "";
            }
        } catch (SecurityException e) {
            AppLogger.logDebug(context, "SamsungKioskHelper Allow hardware keys exception : " + e.getMessage());
        }
        return "";
    }

    public final String allowMultiWindow(Context context, boolean allow) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppLogger.logDebug(context, "SamsungKioskHelper : Allow multi app");
        KioskMode eDMKioskMode = EnterpriseDeviceManager.getInstance(context).getKioskMode();
        try {
            if (KnoxSdkHelper.INSTANCE.getApiLevel(context) >= 6) {
                eDMKioskMode.allowMultiWindowMode(allow);
                return "";
            }
        } catch (SecurityException e) {
            AppLogger.logDebug(context, "SamsungKioskHelper multi app : " + e.getMessage());
        }
        return "";
    }

    /**
     * Calling this again while kiosk mode is already on skips enabling but still reapplies every
     * setting from the arguments.
     */
    public final String launchKioskMode(Context context, String packageName, boolean hideStatusBar, boolean hideNavigationBar, boolean hideSystemBar, boolean allowTaskManager, boolean allowEdgeScreen, boolean allowMultiWindow, boolean allowHomeKey, boolean allowVolumeUpKey, boolean allowVolumeDownKey, boolean allowPowerKey, boolean allowRecentAppsKey, boolean allowBackKey, boolean allowNotifications) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppLogger.logDebug(context, "Launch Kiosk Mode");
        EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        KioskMode eDMKioskMode = enterpriseDeviceManager.getKioskMode();
        try {
            // Recent tasks are wiped only when this call turns kiosk mode on, not when it was
            // already on.
            if (!eDMKioskMode.isKioskModeEnabled()) {
                AppLogger.logDebug(context, "Enable Kiosk Mode");
                eDMKioskMode.enableKioskMode(packageName);
                eDMKioskMode.wipeRecentTasks();
            } else {
                AppLogger.logDebug(context, "Kiosk Mode already enable");
            }
            // These two settings are applied at every level, before any level check.
            eDMKioskMode.allowTaskManager(allowTaskManager);
            eDMKioskMode.hideSystemBar(hideSystemBar);
            if (KnoxSdkHelper.INSTANCE.getApiLevel(context) >= 5) {
                List<Integer> arrayList = new ArrayList<>();
                List<Integer> arrayList2 = new ArrayList<>();
                // Unlike allowHardwareKeys, all six keys here follow the arguments, including
                // home, power and recent apps. Each key lands in either the allowed list or the
                // blocked list.
                if (allowHomeKey) {
                    arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_HOME));
                } else {
                    arrayList2.add(Integer.valueOf(KeyEvent.KEYCODE_HOME));
                }
                if (allowVolumeUpKey) {
                    arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_VOLUME_UP));
                } else {
                    arrayList2.add(Integer.valueOf(KeyEvent.KEYCODE_VOLUME_UP));
                }
                if (allowVolumeDownKey) {
                    arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN));
                } else {
                    arrayList2.add(Integer.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN));
                }
                if (allowPowerKey) {
                    arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_POWER));
                } else {
                    arrayList2.add(Integer.valueOf(KeyEvent.KEYCODE_POWER));
                }
                if (allowRecentAppsKey) {
                    arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_APP_SWITCH));
                } else {
                    arrayList2.add(Integer.valueOf(KeyEvent.KEYCODE_APP_SWITCH));
                }
                if (allowBackKey) {
                    arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_BACK));
                } else {
                    arrayList2.add(Integer.valueOf(KeyEvent.KEYCODE_BACK));
                }
                eDMKioskMode.allowHardwareKeys(arrayList, true);
                eDMKioskMode.allowHardwareKeys(arrayList2, false);
                ApplicationPolicy enterpriseDeviceManager_applicationPolicy = enterpriseDeviceManager.getApplicationPolicy();
                // "*" matches the notifications of every package
                List<String> arrayList3 = new ArrayList<>();
                arrayList3.add("*");
                // Notifications are blocked or unblocked for all packages together, with no
                // per-package choice.
                if (!allowNotifications) {
                    enterpriseDeviceManager_applicationPolicy.addPackagesToNotificationBlackList(arrayList3);
                } else {
                    enterpriseDeviceManager_applicationPolicy.removePackagesFromNotificationBlackList(arrayList3);
                }
            }
            // Bars and multi-window need level 6, so on level 5 and below the status and
            // navigation bars stay as they were even when the hide flags are true.
            if (KnoxSdkHelper.INSTANCE.getApiLevel(context) >= 6) {
                eDMKioskMode.hideNavigationBar(hideNavigationBar);
                eDMKioskMode.hideStatusBar(hideStatusBar);
                eDMKioskMode.allowMultiWindowMode(allowMultiWindow);
            }
            if (KnoxSdkHelper.INSTANCE.getApiLevel(context) >= 13) {
                // Air command is disallowed whenever the level supports it, whatever the
                // arguments.
                eDMKioskMode.allowAirCommandMode(false);
            }
            // Edge screen needs level 17. The early return only skips that step, and both paths
            // return null.
            if (KnoxSdkHelper.INSTANCE.getApiLevel(context) < 17) {
                return null;
            }
            eDMKioskMode.allowEdgeScreen(31, allowEdgeScreen);
            return null;
        } catch (SecurityException e) {
            AppLogger.logDebug(context, "Launch Kiosk Mode exception : " + e.getMessage());
            return null;
        }
    }

    /**
     * Sets every feature that launchKioskMode touches back to allowed or shown, behind the same
     * level gates. The restore steps run even when kiosk mode is already off.
     */
    public final String quitKioskMode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppLogger.logDebug(context, "Quit Kiosk Mode");
        EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        KioskMode eDMKioskMode = enterpriseDeviceManager.getKioskMode();
        try {
            if (eDMKioskMode.isKioskModeEnabled()) {
                eDMKioskMode.disableKioskMode();
                eDMKioskMode.wipeRecentTasks();
            } else {
                AppLogger.logDebug(context, "Kiosk Mode already disable");
            }
            eDMKioskMode.hideSystemBar(false);
            // The task manager is re-allowed only inside this level-5 block.
            if (KnoxSdkHelper.INSTANCE.getApiLevel(context) >= 5) {
                eDMKioskMode.allowTaskManager(true);
                List<Integer> arrayList = new ArrayList<>();
                arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_HOME));
                arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_VOLUME_UP));
                arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN));
                arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_POWER));
                arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_APP_SWITCH));
                arrayList.add(Integer.valueOf(KeyEvent.KEYCODE_BACK));
                // All six keys go into a single allowed list, so no blocking call is needed.
                eDMKioskMode.allowHardwareKeys(arrayList, true);
                ApplicationPolicy enterpriseDeviceManager_applicationPolicy = enterpriseDeviceManager.getApplicationPolicy();
                List<String> arrayList2 = new ArrayList<>();
                arrayList2.add("*");
                // Removing "*" lifts the notification block that launchKioskMode adds when
                // allowNotifications is false.
                enterpriseDeviceManager_applicationPolicy.removePackagesFromNotificationBlackList(arrayList2);
            }
            if (KnoxSdkHelper.INSTANCE.getApiLevel(context) >= 6) {
                eDMKioskMode.hideNavigationBar(false);
                eDMKioskMode.hideStatusBar(false);
                eDMKioskMode.allowMultiWindowMode(true);
            }
            if (KnoxSdkHelper.INSTANCE.getApiLevel(context) >= 13) {
                eDMKioskMode.allowAirCommandMode(true);
            }
            if (KnoxSdkHelper.INSTANCE.getApiLevel(context) < 17) {
                return null;
            }
            eDMKioskMode.allowEdgeScreen(31, true);
            return null;
        } catch (SecurityException e) {
            AppLogger.logDebug(context, "Quit Kiosk Mode exception : " + e.getMessage());
            return null;
        }
    }
}
