/*
 * Holds 22 independent int settings in a mutable record built by one constructor call. A bit mask
 * picks which arguments are replaced by -1, and after that each field has its own plain getter and
 * setter. No method checks a value's range or ties one field to another, so the record keeps
 * whatever it is given.
 */
package app.config;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The 22 device restrictions that the device-owner backend applies through DevicePolicyManager.
 * Each is 1 (allowed), 0 (restricted) or -1 (left as it is), as in CommonRestrictions, which
 * converts to and from this record; appPolicyPermissionValue is DevicePolicyManager's permission
 * policy.
 */
public final class LegacyRestrictions {
    /**
     * Fields are declared in mask order: the first takes bit 0 and each one after it takes the
     * next bit, up to appPolicyPermissionValue at bit 21.
     */
    private int allowAirplaneMode;
    private int allowAndroidBrowser;
    private int allowAndroidMarket;
    private int allowBluetooth;
    private int allowBluetoothOutgoingSharing;
    private int allowCamera;
    private int allowFactoryReset;
    private int allowGps;
    private int allowInstallApps;
    private int allowModifyAccounts;
    private int allowNfcOutgoingFileSharing;
    private int allowNonMarketApplicationInstall;
    private int allowRoamingData;
    private int allowScreenshot;
    private int allowSms;
    private int allowTethering;
    private int allowUninstallApps;
    private int allowUsbDebug;
    private int allowUsbMassStorage;
    private int allowWifi;
    private int allowYoutube;
    /**
     * The mask applies to this field too: bit 21 sets it to -1, just as for the allow fields,
     * whatever permission-policy value was passed.
     */
    private int appPolicyPermissionValue;

    // Each bit set in the mask replaces the matching argument with -1, bit 0 being the first.
    public LegacyRestrictions(int allowAirplaneMode, int allowAndroidBrowser, int allowAndroidMarket, int allowBluetooth, int allowBluetoothOutgoingSharing, int allowCamera, int allowFactoryReset, int allowGps, int allowInstallApps, int allowModifyAccounts, int allowNfcOutgoingFileSharing, int allowNonMarketApplicationInstall, int allowRoamingData, int allowScreenshot, int allowSms, int allowTethering, int allowUninstallApps, int allowUsbDebug, int allowUsbMassStorage, int allowWifi, int allowYoutube, int appPolicyPermissionValue, int mask, DefaultConstructorMarker marker) {
        // Worked example: mask 5 (binary 101) sets allowAirplaneMode and allowAndroidMarket to -1,
        // while allowAndroidBrowser keeps its argument; mask 0 keeps every argument.
        this.allowAirplaneMode = (mask & 1) != 0 ? -1 : allowAirplaneMode;
        this.allowAndroidBrowser = (mask & 2) != 0 ? -1 : allowAndroidBrowser;
        this.allowAndroidMarket = (mask & 4) != 0 ? -1 : allowAndroidMarket;
        this.allowBluetooth = (mask & 8) != 0 ? -1 : allowBluetooth;
        this.allowBluetoothOutgoingSharing = (mask & 16) != 0 ? -1 : allowBluetoothOutgoingSharing;
        this.allowCamera = (mask & 32) != 0 ? -1 : allowCamera;
        this.allowFactoryReset = (mask & 64) != 0 ? -1 : allowFactoryReset;
        this.allowGps = (mask & 128) != 0 ? -1 : allowGps;
        this.allowInstallApps = (mask & 256) != 0 ? -1 : allowInstallApps;
        this.allowModifyAccounts = (mask & 512) != 0 ? -1 : allowModifyAccounts;
        this.allowNfcOutgoingFileSharing = (mask & 1024) != 0 ? -1 : allowNfcOutgoingFileSharing;
        this.allowNonMarketApplicationInstall = (mask & 2048) != 0 ? -1 : allowNonMarketApplicationInstall;
        // Bit 12 (4096): a mask of 4096 alone resets only allowRoamingData, for example turning an
        // argument of 0 into -1.
        this.allowRoamingData = (mask & 4096) != 0 ? -1 : allowRoamingData;
        this.allowScreenshot = (mask & 8192) != 0 ? -1 : allowScreenshot;
        this.allowSms = (mask & 16384) != 0 ? -1 : allowSms;
        this.allowTethering = (mask & 32768) != 0 ? -1 : allowTethering;
        this.allowUninstallApps = (mask & 65536) != 0 ? -1 : allowUninstallApps;
        this.allowUsbDebug = (mask & 131072) != 0 ? -1 : allowUsbDebug;
        this.allowUsbMassStorage = (mask & 262144) != 0 ? -1 : allowUsbMassStorage;
        this.allowWifi = (mask & 524288) != 0 ? -1 : allowWifi;
        this.allowYoutube = (mask & 1048576) != 0 ? -1 : allowYoutube;
        // The highest bit used is 21. A mask of 4194303 (all 22 bits set) makes every field -1
        // whatever the arguments are, and bits above 21 change nothing.
        this.appPolicyPermissionValue = (mask & 2097152) != 0 ? -1 : appPolicyPermissionValue;
    }

    /**
     * Getters return the current value. A -1 may come from the mask, from the argument or from a
     * later set, and the record cannot tell these apart.
     */
    public int getAllowAirplaneMode() {
        return this.allowAirplaneMode;
    }

    /**
     * Setters overwrite the value directly, so the construction mask has no more effect once a
     * field is set.
     */
    public void setAllowAirplaneMode(int value) {
        this.allowAirplaneMode = value;
    }

    public int getAllowAndroidBrowser() {
        return this.allowAndroidBrowser;
    }

    public void setAllowAndroidBrowser(int value) {
        this.allowAndroidBrowser = value;
    }

    public int getAllowAndroidMarket() {
        return this.allowAndroidMarket;
    }

    public void setAllowAndroidMarket(int value) {
        this.allowAndroidMarket = value;
    }

    /**
     * Mask bit 3 (8) covers this field at construction.
     */
    public int getAllowBluetooth() {
        return this.allowBluetooth;
    }

    public void setAllowBluetooth(int value) {
        this.allowBluetooth = value;
    }

    public int getAllowBluetoothOutgoingSharing() {
        return this.allowBluetoothOutgoingSharing;
    }

    public void setAllowBluetoothOutgoingSharing(int value) {
        this.allowBluetoothOutgoingSharing = value;
    }

    /**
     * Mask bit 5 (32) covers this field at construction.
     */
    public int getAllowCamera() {
        return this.allowCamera;
    }

    public void setAllowCamera(int value) {
        this.allowCamera = value;
    }

    public int getAllowFactoryReset() {
        return this.allowFactoryReset;
    }

    public void setAllowFactoryReset(int value) {
        this.allowFactoryReset = value;
    }

    /**
     * Mask bit 7 (128) covers this field at construction.
     */
    public int getAllowGps() {
        return this.allowGps;
    }

    public void setAllowGps(int value) {
        this.allowGps = value;
    }

    public int getAllowInstallApps() {
        return this.allowInstallApps;
    }

    public void setAllowInstallApps(int value) {
        this.allowInstallApps = value;
    }

    public int getAllowModifyAccounts() {
        return this.allowModifyAccounts;
    }

    public void setAllowModifyAccounts(int value) {
        this.allowModifyAccounts = value;
    }

    /**
     * Mask bit 10 (1024) covers this field at construction.
     */
    public int getAllowNfcOutgoingFileSharing() {
        return this.allowNfcOutgoingFileSharing;
    }

    public void setAllowNfcOutgoingFileSharing(int value) {
        this.allowNfcOutgoingFileSharing = value;
    }

    public int getAllowNonMarketApplicationInstall() {
        return this.allowNonMarketApplicationInstall;
    }

    public void setAllowNonMarketApplicationInstall(int value) {
        this.allowNonMarketApplicationInstall = value;
    }

    public int getAllowRoamingData() {
        return this.allowRoamingData;
    }

    public void setAllowRoamingData(int value) {
        this.allowRoamingData = value;
    }

    /**
     * Mask bit 13 (8192) covers this field at construction.
     */
    public int getAllowScreenshot() {
        return this.allowScreenshot;
    }

    public void setAllowScreenshot(int value) {
        this.allowScreenshot = value;
    }

    public int getAllowSms() {
        return this.allowSms;
    }

    public void setAllowSms(int value) {
        this.allowSms = value;
    }

    public int getAllowTethering() {
        return this.allowTethering;
    }

    public void setAllowTethering(int value) {
        this.allowTethering = value;
    }

    /**
     * Mask bit 16 (65536) covers this field at construction.
     */
    public int getAllowUninstallApps() {
        return this.allowUninstallApps;
    }

    public void setAllowUninstallApps(int value) {
        this.allowUninstallApps = value;
    }

    /**
     * Mask bit 17 (131072) covers this field at construction.
     */
    public int getAllowUsbDebug() {
        return this.allowUsbDebug;
    }

    public void setAllowUsbDebug(int value) {
        this.allowUsbDebug = value;
    }

    public int getAllowUsbMassStorage() {
        return this.allowUsbMassStorage;
    }

    public void setAllowUsbMassStorage(int value) {
        this.allowUsbMassStorage = value;
    }

    /**
     * Mask bit 19 (524288) covers this field at construction.
     */
    public int getAllowWifi() {
        return this.allowWifi;
    }

    public void setAllowWifi(int value) {
        this.allowWifi = value;
    }

    /**
     * Mask bit 20 (1048576) covers this field at construction.
     */
    public int getAllowYoutube() {
        return this.allowYoutube;
    }

    public void setAllowYoutube(int value) {
        this.allowYoutube = value;
    }

    /**
     * Mask bit 21 (2097152), the last bit the constructor reads, covers this field.
     */
    public int getAppPolicyPermissionValue() {
        return this.appPolicyPermissionValue;
    }

    /**
     * Stores any int as given, including values outside -1 to 1.
     */
    public void setAppPolicyPermissionValue(int value) {
        this.appPolicyPermissionValue = value;
    }
}
