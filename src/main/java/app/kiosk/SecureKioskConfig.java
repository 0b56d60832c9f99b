/*
 * Keeps a kiosk configuration as a map from element name to text, plus the allowed-app and
 * web-clip lists, and turns map entries into typed values on every getter call. Flags go through
 * Boolean.parseBoolean, and counts go through Integer.parseInt, with a missing or empty entry read
 * as 0. The block-settings flag is the one value read once, in the constructor, and kept in its
 * own field. A setter can later replace it without touching the map, and the getters never read
 * that key from the map again.
 */
package app.kiosk;

import java.util.List;
import java.util.Map;

/**
 * A Secure Kiosk configuration as the server sends it (the secureKioskConfiguration element of
 * ConfigureSecureKiosk). Each value comes from the element of the same name: isX for the
 * isX flags, allowX for the isAllowX flags, the counts as numbers; a missing element reads as
 * false or 0, and isBlockForbiddenSettingsRequired as not set (null).
 */
public final class SecureKioskConfig {
    private final Map<String, String> values;
    private final List<AllowedApp> allowedApps;
    private final List<String> webClips;
    /**
     * Null means the element was absent; otherwise it holds the parsed value until
     * setBlockForbiddenSettingsRequired replaces it.
     */
    private Boolean blockForbiddenSettingsRequired;

    public SecureKioskConfig(Map<String, String> values, List<AllowedApp> allowedApps, List<String> webClips) {
        this.values = values;
        this.allowedApps = allowedApps;
        this.webClips = webClips;
        String blockSettings = values.get("isBlockForbiddenSettingsRequired");
        // "TRUE" or "true" gives true, while "1" or "yes" gives false, because parseBoolean
        // accepts only "true" in any letter case.
        this.blockForbiddenSettingsRequired = blockSettings == null ? null : Boolean.parseBoolean(blockSettings);
    }

    private boolean flag(String name) {
        // A missing key yields null, which parseBoolean reads as false, so every absent flag reads
        // as false.
        return Boolean.parseBoolean(values.get(name));
    }

    private int count(String name) {
        String value = values.get(name);
        // Text that is not a plain decimal integer, such as "2.0", makes parseInt throw
        // NumberFormatException. Values built by SecureKioskConfigParser arrive trimmed, so
        // whitespace around the element text does not reach here.
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    public String getKioskName() {
        String name = values.get("kioskName");
        // An absent kioskName reads as an empty string, never null.
        return name == null ? "" : name;
    }

    public boolean isStatusBarHidden() {
        return flag("isStatusBarHidden");
    }

    public boolean isNavigationBarHidden() {
        return flag("isNavigationBarHidden");
    }

    public boolean isSystemBarsHidden() {
        return flag("isSystemBarsHidden");
    }

    public boolean isAgentApplicationHidden() {
        return flag("isAgentApplicationHidden");
    }

    public boolean isOtherApplicationsBlocked() {
        return flag("isOtherApplicationsBlocked");
    }

    public boolean isAllowAppSwitchButton() {
        return flag("allowAppSwitchButton");
    }

    public boolean isAllowEdgeScreen() {
        return flag("allowEdgeScreen");
    }

    public boolean isAllowMultiWindowMode() {
        return flag("allowMultiWindowMode");
    }

    public boolean isAllowHomeButton() {
        return flag("allowHomeButton");
    }

    public boolean isAllowVolumeUpButton() {
        return flag("allowVolumeUpButton");
    }

    public boolean isAllowVolumeDownButton() {
        return flag("allowVolumeDownButton");
    }

    public boolean isAllowPowerButton() {
        return flag("allowPowerButton");
    }

    public boolean isAllowBackButton() {
        return flag("allowBackButton");
    }

    public boolean isAllowNotificationDisplay() {
        return flag("allowNotificationDisplay");
    }

    public boolean isAllowScreenSleep() {
        return flag("allowScreenSleep");
    }

    public int getNativePhoneAppCount() {
        return count("nativePhoneAppCount");
    }

    public int getNativeContactAppCount() {
        return count("nativeContactAppCount");
    }

    public int getNativeInternetAppCount() {
        return count("nativeInternetAppCount");
    }

    public int getNativeCameraAppCount() {
        return count("nativeCameraAppCount");
    }

    public int getNativeEmailAppCount() {
        return count("nativeEmailAppCount");
    }

    public int getNativeMessagingAppCount() {
        return count("nativeMessagingAppCount");
    }

    /** The page of each settings shortcut (0: not shown), maxCount the number of pages. */
    public int getWifiCount() {
        return count("wifiCount");
    }

    public int getBluetoothCount() {
        return count("bluetoothCount");
    }

    public int getSoundCount() {
        return count("soundCount");
    }

    public int getLanguageCount() {
        return count("languageCount");
    }

    public int getVpnCount() {
        return count("vpnCount");
    }

    public int getMaxCount() {
        return count("maxCount");
    }

    /**
     * Read as a number, not a flag, so a value of "true" here makes parseInt throw rather than
     * read as 1.
     */
    public int getAllowMultipleApps() {
        return count("allowMultipleApps");
    }

    public int getSingleNativeAppsUnavailable() {
        return count("singleNativeAppsUnavailable");
    }

    public int getAllowedWebClipAppsCount() {
        return count("allowedWebClipAppsCount");
    }

    public int getAllowedAppsCount() {
        return count("allowedAppsCount");
    }

    public int getNativePhoneOrNativeContactAppUnavailable() {
        return count("nativePhoneOrNativeContactAppUnavailable");
    }

    /**
     * Returns the list passed to the constructor itself, so a caller's changes to it show through
     * here.
     */
    public List<AllowedApp> getAllowedApps() {
        return allowedApps;
    }

    public List<String> getWebClips() {
        return webClips;
    }

    public Boolean getBlockForbiddenSettingsRequired() {
        return blockForbiddenSettingsRequired;
    }

    public void setBlockForbiddenSettingsRequired(Boolean blockForbiddenSettingsRequired) {
        this.blockForbiddenSettingsRequired = blockForbiddenSettingsRequired;
    }

    /** An application the kiosk lets the user open. */
    public static final class AllowedApp {
        private final String bundleId;

        public AllowedApp(String bundleId) {
            this.bundleId = bundleId;
        }

        public String getBundleId() {
            return bundleId;
        }
    }
}
