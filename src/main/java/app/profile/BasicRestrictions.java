/*
 * A mutable record of twelve restriction values, one int field each, that CommonRestrictions
 * converts to and from. The masked constructor fills every field in one pass, turning each masked
 * argument into -1. The no-argument constructor masks all twelve, so a new record leaves every
 * restriction as it is until its setters change single values. Getters and setters read and write
 * the fields directly, and instances share no state.
 */
package app.profile;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The 12 device restrictions that the Sony backend applies. Each is 1 (allowed), 0 (restricted) or
 * -1 (left as it is), as in CommonRestrictions, which converts to and from this record.
 */
public final class BasicRestrictions {
    /**
     * Each field holds 1, 0 or -1 by convention only, because the constructor and the setters
     * store whatever int they are given.
     */
    private int forceExternalStorageEncryption;
    private int allowAndroidBrowser;
    private int allowAndroidMarket;
    private int allowNonMarketApplicationInstall;
    private int allowPushManagerUninstall;
    private int allowRoamingData;
    private int allowRoamingSync;
    private int allowScreenshot;
    private int allowTethering;
    private int allowUsbDebug;
    private int allowUsbFileSharing;
    private int allowYoutube;

    // Each bit set in the mask replaces the matching argument with -1, bit 0 being the first.
    public BasicRestrictions(int forceExternalStorageEncryption, int allowAndroidBrowser, int allowAndroidMarket, int allowNonMarketApplicationInstall, int allowPushManagerUninstall, int allowRoamingData, int allowRoamingSync, int allowScreenshot, int allowTethering, int allowUsbDebug, int allowUsbFileSharing, int allowYoutube, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 sets bits 1 and 2, so allowAndroidBrowser and allowAndroidMarket
        // become -1 while the other ten fields keep their arguments.
        this.forceExternalStorageEncryption = (mask & 1) != 0 ? -1 : forceExternalStorageEncryption;
        this.allowAndroidBrowser = (mask & 2) != 0 ? -1 : allowAndroidBrowser;
        this.allowAndroidMarket = (mask & 4) != 0 ? -1 : allowAndroidMarket;
        this.allowNonMarketApplicationInstall = (mask & 8) != 0 ? -1 : allowNonMarketApplicationInstall;
        this.allowPushManagerUninstall = (mask & 16) != 0 ? -1 : allowPushManagerUninstall;
        this.allowRoamingData = (mask & 32) != 0 ? -1 : allowRoamingData;
        this.allowRoamingSync = (mask & 64) != 0 ? -1 : allowRoamingSync;
        this.allowScreenshot = (mask & 128) != 0 ? -1 : allowScreenshot;
        this.allowTethering = (mask & 256) != 0 ? -1 : allowTethering;
        this.allowUsbDebug = (mask & 512) != 0 ? -1 : allowUsbDebug;
        this.allowUsbFileSharing = (mask & 1024) != 0 ? -1 : allowUsbFileSharing;
        // Bit 11 (2048) is the last flag tested, so any higher bits in the mask have no effect.
        this.allowYoutube = (mask & 2048) != 0 ? -1 : allowYoutube;
    }

    /**
     * 4095 is 2^12 − 1, which sets all twelve bits, so each zero passed in is replaced and every
     * field starts at -1 (left as it is).
     */
    public BasicRestrictions() {
        this(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4095, null);
    }

    /**
     * A getter returns the stored value unchanged, which is -1 when the restriction was never set.
     */
    public int getForceExternalStorageEncryption() {
        return this.forceExternalStorageEncryption;
    }

    /**
     * A setter overwrites only its own field, and passing -1 puts that restriction back to being
     * left as it is.
     */
    public void setForceExternalStorageEncryption(int value) {
        this.forceExternalStorageEncryption = value;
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

    public int getAllowNonMarketApplicationInstall() {
        return this.allowNonMarketApplicationInstall;
    }

    public void setAllowNonMarketApplicationInstall(int value) {
        this.allowNonMarketApplicationInstall = value;
    }

    public int getAllowPushManagerUninstall() {
        return this.allowPushManagerUninstall;
    }

    public void setAllowPushManagerUninstall(int value) {
        this.allowPushManagerUninstall = value;
    }

    public int getAllowRoamingData() {
        return this.allowRoamingData;
    }

    public void setAllowRoamingData(int value) {
        this.allowRoamingData = value;
    }

    public int getAllowRoamingSync() {
        return this.allowRoamingSync;
    }

    public void setAllowRoamingSync(int value) {
        this.allowRoamingSync = value;
    }

    public int getAllowScreenshot() {
        return this.allowScreenshot;
    }

    public void setAllowScreenshot(int value) {
        this.allowScreenshot = value;
    }

    public int getAllowTethering() {
        return this.allowTethering;
    }

    public void setAllowTethering(int value) {
        this.allowTethering = value;
    }

    public int getAllowUsbDebug() {
        return this.allowUsbDebug;
    }

    public void setAllowUsbDebug(int value) {
        this.allowUsbDebug = value;
    }

    public int getAllowUsbFileSharing() {
        return this.allowUsbFileSharing;
    }

    public void setAllowUsbFileSharing(int value) {
        this.allowUsbFileSharing = value;
    }

    public int getAllowYoutube() {
        return this.allowYoutube;
    }

    /**
     * As with every setter here, no range check runs, so a value other than 1, 0 or -1 is kept and
     * read back as it is.
     */
    public void setAllowYoutube(int value) {
        this.allowYoutube = value;
    }
}
