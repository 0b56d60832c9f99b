/*
 * Holds one set of 31 integer device restriction values and converts it to and from three other
 * restriction classes, an XML fragment and a version-dependent summary. Each value uses -1 for not
 * set. The mask constructor turns chosen positions into -1, and the constructors that read
 * LegacyRestrictions, BasicRestrictions or SamsungRestrictions use it to mark the fields their
 * source does not supply. The to…Restrictions methods go the other way: each starts from a fresh
 * target object and copies in only the fields that target has setters for. toXml and toSummary
 * pass each value, together with the shared valueFilter, to MdmXmlParser.wrapIfAdded. A single
 * default instance, filled in by the static block, is handed out by getDefault and
 * Companion.getDefault.
 */
package app.activesync;

import injection.PolicyComponent;

import app.helper.MdmXmlParser;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.locator.ServiceLocator;

import app.config.LegacyRestrictions;
import app.profile.BasicRestrictions;
import app.restrictions.CameraState;
import app.settings.SamsungRestrictions;

import kotlin.text.StringsKt;

/**
 * Instances are mutable, since every setter writes straight to a field. equals and hashCode read
 * all 31 fields, so changing an instance that is already stored in a hash-based collection changes
 * its hash there.
 */
public final class CommonRestrictions {
    /**
     * Built and filled once in the static block at the end of the class. getDefault returns this
     * same object rather than a copy, so a setter called on it is seen by every later caller of
     * getDefault.
     */
    private static final CommonRestrictions defaultInstance;
    /**
     * Static holder in the style of a Kotlin companion. It is created through the marker
     * constructor with a null argument and keeps no state of its own.
     */
    public static final Companion companion = new Companion(null);
    // Lets only values that were actually set (not -1) into the XML.
    private static final MdmXmlParser.ObjectSet valueFilter = new MdmXmlParser.ObjectSet() {
        // Computes true XOR (i == -1), which is the same as i != -1. A value of 0 therefore still
        // counts as set; only -1 is rejected.
        public boolean isSet(int i) {
            return true ^ (i == -1);
        }

        // Unboxes the argument as a Number. Any other type throws ClassCastException, and null
        // throws NullPointerException. Nothing is stored, so calling add twice with the same value
        // gives the same answer and leaves no trace.
        @Override
        public boolean add(Object obj) {
            return isSet(((Number)obj).intValue());
        }
    };
    /**
     * Each of the 31 int fields uses -1 for not set. The static default uses 0 and 1, and any
     * value other than -1 passes valueFilter.
     */
    private int allowAirplaneMode;
    private int allowAndroidBrowser;
    private int allowAndroidMarket;
    private int allowBluetooth;
    private int allowBluetoothDataTransfer;
    private int allowBluetoothOutgoingSharing;
    private int allowCamera;
    private int allowFactoryReset;
    private int allowGoogleBackup;
    private int allowGps;
    private int allowInstallApps;
    private int allowKies;
    private int allowModifyAccounts;
    private int allowNfcOutgoingFileSharing;
    private int allowNonMarketApplicationInstall;
    private int allowPushManagerUninstall;
    private int allowRoamingData;
    private int allowRoamingSync;
    private int allowScreenshot;
    private int allowSms;
    private int allowTethering;
    private int allowUninstallApps;
    private int allowUsbDebug;
    private int allowUsbFileSharing;
    private int allowUsbMassStorage;
    private int allowUsbMediaPlayer;
    private int allowWifi;
    private int allowYoutube;
    /**
     * Unlike the allow fields, this value is appended in toXml after the 0/1 to false/true swap,
     * so its digits stay numeric there. The default instance sets it to 0.
     */
    private int appPolicyPermissionValue;
    private int forceExternalStorageEncryption;
    private int forceInternalStorageEncryption;

    /**
     * Only forwards to the outer class's static getDefault and holds nothing itself.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored and only chains to the private constructor; the companion
         * field is built with null here.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns the shared default instance itself, not a copy, so changes made through it
         * affect every holder of that instance.
         */
        public final CommonRestrictions getDefault() {
            return CommonRestrictions.getDefault();
        }
    }

    /**
     * Getters return the stored value as is, so a -1 (not set) reaches the caller unchanged and
     * must be handled there.
     */
    public final int getForceInternalStorageEncryption() {
        return this.forceInternalStorageEncryption;
    }

    public final int getForceExternalStorageEncryption() {
        return this.forceExternalStorageEncryption;
    }

    public final int getAllowAirplaneMode() {
        return this.allowAirplaneMode;
    }

    public final int getAllowAndroidBrowser() {
        return this.allowAndroidBrowser;
    }

    public final int getAllowAndroidMarket() {
        return this.allowAndroidMarket;
    }

    public final int getAllowBluetoothDataTransfer() {
        return this.allowBluetoothDataTransfer;
    }

    public final int getAllowCamera() {
        return this.allowCamera;
    }

    public final int getAllowFactoryReset() {
        return this.allowFactoryReset;
    }

    public final int getAllowGoogleBackup() {
        return this.allowGoogleBackup;
    }

    public final int getAllowKies() {
        return this.allowKies;
    }

    public final int getAllowPushManagerUninstall() {
        return this.allowPushManagerUninstall;
    }

    public final int getAllowRoamingSync() {
        return this.allowRoamingSync;
    }

    public final int getAllowUsbFileSharing() {
        return this.allowUsbFileSharing;
    }

    public final int getAllowWifi() {
        return this.allowWifi;
    }

    public final int getAllowYoutube() {
        return this.allowYoutube;
    }

    /**
     * Setters store any int with no range check. Passing -1 makes the field count as not set for
     * valueFilter in toXml and toSummary.
     */
    public final void setForceInternalStorageEncryption(int i) {
        this.forceInternalStorageEncryption = i;
    }

    public final void setForceExternalStorageEncryption(int i) {
        this.forceExternalStorageEncryption = i;
    }

    public final void setAllowAirplaneMode(int i) {
        this.allowAirplaneMode = i;
    }

    public final void setAllowAndroidBrowser(int i) {
        this.allowAndroidBrowser = i;
    }

    public final void setAllowAndroidMarket(int i) {
        this.allowAndroidMarket = i;
    }

    public final void setAllowBluetooth(int i) {
        this.allowBluetooth = i;
    }

    public final void setAllowBluetoothOutgoingSharing(int i) {
        this.allowBluetoothOutgoingSharing = i;
    }

    public final void setAllowBluetoothDataTransfer(int i) {
        this.allowBluetoothDataTransfer = i;
    }

    public final void setAllowCamera(int i) {
        this.allowCamera = i;
    }

    public final void setAllowFactoryReset(int i) {
        this.allowFactoryReset = i;
    }

    public final void setAllowGoogleBackup(int i) {
        this.allowGoogleBackup = i;
    }

    public final void setAllowGps(int i) {
        this.allowGps = i;
    }

    public final void setAllowInstallApps(int i) {
        this.allowInstallApps = i;
    }

    public final void setAllowKies(int i) {
        this.allowKies = i;
    }

    public final void setAllowModifyAccounts(int i) {
        this.allowModifyAccounts = i;
    }

    public final void setAllowNfcOutgoingFileSharing(int i) {
        this.allowNfcOutgoingFileSharing = i;
    }

    public final void setAllowNonMarketApplicationInstall(int i) {
        this.allowNonMarketApplicationInstall = i;
    }

    public final void setAllowPushManagerUninstall(int i) {
        this.allowPushManagerUninstall = i;
    }

    public final void setAllowRoamingData(int i) {
        this.allowRoamingData = i;
    }

    public final void setAllowRoamingSync(int i) {
        this.allowRoamingSync = i;
    }

    public final void setAllowScreenshot(int i) {
        this.allowScreenshot = i;
    }

    public final void setAllowSms(int i) {
        this.allowSms = i;
    }

    public final void setAllowTethering(int i) {
        this.allowTethering = i;
    }

    public final void setAllowUninstallApps(int i) {
        this.allowUninstallApps = i;
    }

    public final void setAllowUsbDebug(int i) {
        this.allowUsbDebug = i;
    }

    public final void setAllowUsbFileSharing(int i) {
        this.allowUsbFileSharing = i;
    }

    public final void setAllowUsbMassStorage(int i) {
        this.allowUsbMassStorage = i;
    }

    public final void setAllowUsbMediaPlayer(int i) {
        this.allowUsbMediaPlayer = i;
    }

    public final void setAllowWifi(int i) {
        this.allowWifi = i;
    }

    public final void setAllowYoutube(int i) {
        this.allowYoutube = i;
    }

    public final void setAppPolicyPermissionValue(int i) {
        this.appPolicyPermissionValue = i;
    }

    /**
     * Primary constructor. Every other constructor ends here, and the values are stored exactly as
     * passed, with no validation.
     */
    public CommonRestrictions(int forceInternalStorageEncryption, int forceExternalStorageEncryption, int allowAirplaneMode, int allowAndroidBrowser, int allowAndroidMarket, int allowBluetooth, int allowBluetoothOutgoingSharing, int allowBluetoothDataTransfer, int allowCamera, int allowFactoryReset, int allowGoogleBackup, int allowGps, int allowInstallApps, int allowKies, int allowModifyAccounts, int allowNfcOutgoingFileSharing, int allowNonMarketApplicationInstall, int allowPushManagerUninstall, int allowRoamingData, int allowRoamingSync, int allowScreenshot, int allowSms, int allowTethering, int allowUninstallApps, int allowUsbDebug, int allowUsbFileSharing, int allowUsbMassStorage, int allowUsbMediaPlayer, int allowWifi, int allowYoutube, int appPolicyPermissionValue) {
        this.forceInternalStorageEncryption = forceInternalStorageEncryption;
        this.forceExternalStorageEncryption = forceExternalStorageEncryption;
        this.allowAirplaneMode = allowAirplaneMode;
        this.allowAndroidBrowser = allowAndroidBrowser;
        this.allowAndroidMarket = allowAndroidMarket;
        this.allowBluetooth = allowBluetooth;
        this.allowBluetoothOutgoingSharing = allowBluetoothOutgoingSharing;
        this.allowBluetoothDataTransfer = allowBluetoothDataTransfer;
        this.allowCamera = allowCamera;
        this.allowFactoryReset = allowFactoryReset;
        this.allowGoogleBackup = allowGoogleBackup;
        this.allowGps = allowGps;
        this.allowInstallApps = allowInstallApps;
        this.allowKies = allowKies;
        this.allowModifyAccounts = allowModifyAccounts;
        this.allowNfcOutgoingFileSharing = allowNfcOutgoingFileSharing;
        this.allowNonMarketApplicationInstall = allowNonMarketApplicationInstall;
        this.allowPushManagerUninstall = allowPushManagerUninstall;
        this.allowRoamingData = allowRoamingData;
        this.allowRoamingSync = allowRoamingSync;
        this.allowScreenshot = allowScreenshot;
        this.allowSms = allowSms;
        this.allowTethering = allowTethering;
        this.allowUninstallApps = allowUninstallApps;
        this.allowUsbDebug = allowUsbDebug;
        this.allowUsbFileSharing = allowUsbFileSharing;
        this.allowUsbMassStorage = allowUsbMassStorage;
        this.allowUsbMediaPlayer = allowUsbMediaPlayer;
        this.allowWifi = allowWifi;
        this.allowYoutube = allowYoutube;
        this.appPolicyPermissionValue = appPolicyPermissionValue;
    }

    // Every value whose bit is set in the mask is replaced by the default -1 (not set).
    public CommonRestrictions(int forceInternalStorageEncryption, int forceExternalStorageEncryption, int allowAirplaneMode, int allowAndroidBrowser, int allowAndroidMarket, int allowBluetooth, int allowBluetoothOutgoingSharing, int allowBluetoothDataTransfer, int allowCamera, int allowFactoryReset, int allowGoogleBackup, int allowGps, int allowInstallApps, int allowKies, int allowModifyAccounts, int allowNfcOutgoingFileSharing, int allowNonMarketApplicationInstall, int allowPushManagerUninstall, int allowRoamingData, int allowRoamingSync, int allowScreenshot, int allowSms, int allowTethering, int allowUninstallApps, int allowUsbDebug, int allowUsbFileSharing, int allowUsbMassStorage, int allowUsbMediaPlayer, int allowWifi, int allowYoutube, int appPolicyPermissionValue, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit n of the mask stands for parameter n, counting from 0. For example, mask 5 has bits
        // 0 and 2 set, so forceInternalStorageEncryption and allowAirplaneMode become -1 and the
        // other 29 arguments are kept. Bit 31 is never tested, and the marker argument is not
        // read.
        this((mask & 1) != 0 ? -1 : forceInternalStorageEncryption, (mask & 2) != 0 ? -1 : forceExternalStorageEncryption, (mask & 4) != 0 ? -1 : allowAirplaneMode, (mask & 8) != 0 ? -1 : allowAndroidBrowser, (mask & 16) != 0 ? -1 : allowAndroidMarket, (mask & 32) != 0 ? -1 : allowBluetooth, (mask & 64) != 0 ? -1 : allowBluetoothOutgoingSharing, (mask & 128) != 0 ? -1 : allowBluetoothDataTransfer, (mask & 256) != 0 ? -1 : allowCamera, (mask & 512) != 0 ? -1 : allowFactoryReset, (mask & 1024) != 0 ? -1 : allowGoogleBackup, (mask & 2048) != 0 ? -1 : allowGps, (mask & 4096) != 0 ? -1 : allowInstallApps, (mask & 8192) != 0 ? -1 : allowKies, (mask & 16384) != 0 ? -1 : allowModifyAccounts, (mask & 32768) != 0 ? -1 : allowNfcOutgoingFileSharing, (mask & 65536) != 0 ? -1 : allowNonMarketApplicationInstall, (mask & 131072) != 0 ? -1 : allowPushManagerUninstall, (mask & 262144) != 0 ? -1 : allowRoamingData, (mask & 524288) != 0 ? -1 : allowRoamingSync, (mask & 1048576) != 0 ? -1 : allowScreenshot, (mask & 2097152) != 0 ? -1 : allowSms, (mask & 4194304) != 0 ? -1 : allowTethering, (mask & 8388608) != 0 ? -1 : allowUninstallApps, (mask & 16777216) != 0 ? -1 : allowUsbDebug, (mask & 33554432) != 0 ? -1 : allowUsbFileSharing, (mask & 67108864) != 0 ? -1 : allowUsbMassStorage, (mask & 134217728) != 0 ? -1 : allowUsbMediaPlayer, (mask & 268435456) != 0 ? -1 : allowWifi, (mask & 536870912) != 0 ? -1 : allowYoutube, (mask & 1073741824) != 0 ? -1 : appPolicyPermissionValue);
    }

    // Every value left at its default -1 (not set).
    public CommonRestrictions() {
        // Integer.MAX_VALUE has bits 0 to 30 set, one for each of the 31 parameters, so every 0
        // passed here is discarded.
        this(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, Integer.MAX_VALUE, null);
    }

    /**
     * Hands out the object built in the static block without copying it. A caller that mutates it
     * changes the default for the whole process.
     */
    public static final CommonRestrictions getDefault() {
        return defaultInstance;
    }

    /**
     * Reads exactly the 22 fields that toLegacyRestrictions writes. The nine others become -1:
     * both encryption flags, allowBluetoothDataTransfer, allowGoogleBackup, allowKies,
     * allowPushManagerUninstall, allowRoamingSync, allowUsbFileSharing and allowUsbMediaPlayer.
     */
    public CommonRestrictions(LegacyRestrictions restrictions) {
        // The mask 168436867 is bits 0, 1, 7, 10, 13, 17, 19, 25 and 27, summed as
        // 1+2+128+1024+8192+131072+524288+33554432+134217728. These are exactly the positions
        // where a literal 0 is passed, so the fields this source has no getter for end up -1
        // rather than 0.
        this(0, 0, restrictions.getAllowAirplaneMode(), restrictions.getAllowAndroidBrowser(), restrictions.getAllowAndroidMarket(), restrictions.getAllowBluetooth(), restrictions.getAllowBluetoothOutgoingSharing(), 0, restrictions.getAllowCamera(), restrictions.getAllowFactoryReset(), 0, restrictions.getAllowGps(), restrictions.getAllowInstallApps(), 0, restrictions.getAllowModifyAccounts(), restrictions.getAllowNfcOutgoingFileSharing(), restrictions.getAllowNonMarketApplicationInstall(), 0, restrictions.getAllowRoamingData(), 0, restrictions.getAllowScreenshot(), restrictions.getAllowSms(), restrictions.getAllowTethering(), restrictions.getAllowUninstallApps(), restrictions.getAllowUsbDebug(), 0, restrictions.getAllowUsbMassStorage(), 0, restrictions.getAllowWifi(), restrictions.getAllowYoutube(), restrictions.getAppPolicyPermissionValue(), 168436867, null);
    }

    /**
     * Reads the same 12 fields that toBasicRestrictions writes. The mask 1554055141 is bits 0, 2,
     * 5 to 15, 21, 23, 26, 27, 28 and 30, which are the positions of the literal zeros. The other
     * 19 fields therefore become -1, among them forceInternalStorageEncryption, allowCamera and
     * appPolicyPermissionValue.
     */
    public CommonRestrictions(BasicRestrictions restrictions) {
        this(0, restrictions.getForceExternalStorageEncryption(), 0, restrictions.getAllowAndroidBrowser(), restrictions.getAllowAndroidMarket(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, restrictions.getAllowNonMarketApplicationInstall(), restrictions.getAllowPushManagerUninstall(), restrictions.getAllowRoamingData(), restrictions.getAllowRoamingSync(), restrictions.getAllowScreenshot(), 0, restrictions.getAllowTethering(), 0, restrictions.getAllowUsbDebug(), restrictions.getAllowUsbFileSharing(), 0, 0, 0, restrictions.getAllowYoutube(), 0, 1554055141, null);
    }

    /**
     * The mask 1210091617 is 1+32+64+2048+32768+2097152+134217728+1073741824, which is bits 0, 5,
     * 6, 11, 15, 21, 27 and 30, matching the eight literal zeros. So
     * forceInternalStorageEncryption, allowBluetooth, allowBluetoothOutgoingSharing, allowGps,
     * allowNfcOutgoingFileSharing, allowSms, allowUsbMediaPlayer and appPolicyPermissionValue
     * become -1. The other 23 fields are read from the source.
     */
    public CommonRestrictions(SamsungRestrictions restrictions) {
        this(0, restrictions.getForceExternalStorageEncryption(), restrictions.getAllowAirplaneMode(), restrictions.getAllowAndroidBrowser(), restrictions.getAllowAndroidMarket(), 0, 0, restrictions.getAllowBluetoothDataTransfer(), restrictions.getAllowCamera(), restrictions.getAllowFactoryReset(), restrictions.getAllowGoogleBackup(), 0, restrictions.getAllowInstallApps(), restrictions.getAllowKies(), restrictions.getAllowModifyAccounts(), 0, restrictions.getAllowNonMarketApplicationInstall(), restrictions.getAllowPushManagerUninstall(), restrictions.getAllowRoamingData(), restrictions.getAllowRoamingSync(), restrictions.getAllowScreenshot(), 0, restrictions.getAllowTethering(), restrictions.getAllowUninstallApps(), restrictions.getAllowUsbDebug(), restrictions.getAllowUsbFileSharing(), restrictions.getAllowUsbMassStorage(), 0, restrictions.getAllowWifi(), restrictions.getAllowYoutube(), 0, 1210091617, null);
    }

    /**
     * Starts from a fresh LegacyRestrictions and copies in 22 fields as they are, so a -1 here
     * stays -1 there. The nine fields the legacy constructor above does not read, such as the
     * encryption flags, are not passed on.
     */
    public final LegacyRestrictions toLegacyRestrictions() {
        // 4194303 is 2^22 − 1, with the low 22 bits set, one bit for each leading zero argument.
        LegacyRestrictions legacyRestrictions = new LegacyRestrictions(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4194303, null);
        legacyRestrictions.setAllowAndroidMarket(this.allowAndroidMarket);
        legacyRestrictions.setAllowYoutube(this.allowYoutube);
        legacyRestrictions.setAllowRoamingData(this.allowRoamingData);
        legacyRestrictions.setAllowScreenshot(this.allowScreenshot);
        legacyRestrictions.setAllowUsbDebug(this.allowUsbDebug);
        legacyRestrictions.setAllowUsbMassStorage(this.allowUsbMassStorage);
        legacyRestrictions.setAllowFactoryReset(this.allowFactoryReset);
        legacyRestrictions.setAllowNonMarketApplicationInstall(this.allowNonMarketApplicationInstall);
        legacyRestrictions.setAllowTethering(this.allowTethering);
        legacyRestrictions.setAllowAndroidBrowser(this.allowAndroidBrowser);
        legacyRestrictions.setAppPolicyPermissionValue(this.appPolicyPermissionValue);
        legacyRestrictions.setAllowSms(this.allowSms);
        legacyRestrictions.setAllowBluetooth(this.allowBluetooth);
        legacyRestrictions.setAllowGps(this.allowGps);
        legacyRestrictions.setAllowAirplaneMode(this.allowAirplaneMode);
        legacyRestrictions.setAllowNfcOutgoingFileSharing(this.allowNfcOutgoingFileSharing);
        legacyRestrictions.setAllowBluetoothOutgoingSharing(this.allowBluetoothOutgoingSharing);
        legacyRestrictions.setAllowWifi(this.allowWifi);
        legacyRestrictions.setAllowCamera(this.allowCamera);
        legacyRestrictions.setAllowInstallApps(this.allowInstallApps);
        legacyRestrictions.setAllowUninstallApps(this.allowUninstallApps);
        legacyRestrictions.setAllowModifyAccounts(this.allowModifyAccounts);
        return legacyRestrictions;
    }

    /**
     * Copies 24 fields: the 23 that the SamsungRestrictions constructor reads, plus
     * forceInternalStorageEncryption. That constructor sets forceInternalStorageEncryption to -1
     * when reading back. allowBluetooth, allowBluetoothOutgoingSharing, allowGps,
     * allowNfcOutgoingFileSharing, allowSms, allowUsbMediaPlayer and appPolicyPermissionValue are
     * not passed on.
     */
    public final SamsungRestrictions toExtendedRestrictions() {
        // 33554431 is 2^25 − 1, with the low 25 bits set, one bit for each leading zero argument.
        SamsungRestrictions samsungRestrictions = new SamsungRestrictions(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 33554431, null);
        samsungRestrictions.setAllowAndroidMarket(this.allowAndroidMarket);
        samsungRestrictions.setAllowYoutube(this.allowYoutube);
        samsungRestrictions.setAllowRoamingData(this.allowRoamingData);
        samsungRestrictions.setAllowRoamingSync(this.allowRoamingSync);
        samsungRestrictions.setAllowScreenshot(this.allowScreenshot);
        samsungRestrictions.setAllowBluetoothDataTransfer(this.allowBluetoothDataTransfer);
        samsungRestrictions.setForceExternalStorageEncryption(this.forceExternalStorageEncryption);
        samsungRestrictions.setAllowUsbDebug(this.allowUsbDebug);
        samsungRestrictions.setAllowUsbMassStorage(this.allowUsbMassStorage);
        samsungRestrictions.setAllowKies(this.allowKies);
        samsungRestrictions.setAllowFactoryReset(this.allowFactoryReset);
        samsungRestrictions.setAllowNonMarketApplicationInstall(this.allowNonMarketApplicationInstall);
        samsungRestrictions.setAllowGoogleBackup(this.allowGoogleBackup);
        samsungRestrictions.setAllowTethering(this.allowTethering);
        samsungRestrictions.setAllowAndroidBrowser(this.allowAndroidBrowser);
        samsungRestrictions.setAllowPushManagerUninstall(this.allowPushManagerUninstall);
        samsungRestrictions.setAllowUsbFileSharing(this.allowUsbFileSharing);
        // Internal encryption is taken from this.forceInternalStorageEncryption.
        samsungRestrictions.setForceInternalStorageEncryption(this.forceInternalStorageEncryption);
        samsungRestrictions.setAllowAirplaneMode(this.allowAirplaneMode);
        samsungRestrictions.setAllowCamera(this.allowCamera);
        samsungRestrictions.setAllowWifi(this.allowWifi);
        samsungRestrictions.setAllowInstallApps(this.allowInstallApps);
        samsungRestrictions.setAllowUninstallApps(this.allowUninstallApps);
        samsungRestrictions.setAllowModifyAccounts(this.allowModifyAccounts);
        return samsungRestrictions;
    }

    /**
     * Copies the 12 fields the BasicRestrictions constructor reads; the other 19 values of this
     * object are not passed on.
     */
    public final BasicRestrictions toBasicRestrictions() {
        // 4095 is 2^12 − 1, with the low 12 bits set, one bit for each leading zero argument.
        BasicRestrictions basicRestrictions = new BasicRestrictions(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4095, null);
        basicRestrictions.setAllowAndroidMarket(this.allowAndroidMarket);
        basicRestrictions.setAllowYoutube(this.allowYoutube);
        basicRestrictions.setAllowRoamingData(this.allowRoamingData);
        basicRestrictions.setAllowRoamingSync(this.allowRoamingSync);
        basicRestrictions.setAllowScreenshot(this.allowScreenshot);
        basicRestrictions.setForceExternalStorageEncryption(this.forceExternalStorageEncryption);
        basicRestrictions.setAllowUsbDebug(this.allowUsbDebug);
        basicRestrictions.setAllowNonMarketApplicationInstall(this.allowNonMarketApplicationInstall);
        basicRestrictions.setAllowTethering(this.allowTethering);
        basicRestrictions.setAllowAndroidBrowser(this.allowAndroidBrowser);
        basicRestrictions.setAllowPushManagerUninstall(this.allowPushManagerUninstall);
        basicRestrictions.setAllowUsbFileSharing(this.allowUsbFileSharing);
        return basicRestrictions;
    }

    /**
     * Builds the 28 filtered elements, swaps the 0 and 1 characters for false and true, and then
     * appends AppPolicyPermission. Finally it wraps the result in a restriction element.
     */
    public final String toXml() {
        MdmXmlParser mdmXmlParser = MdmXmlParser.INSTANCE;
        Integer internalEncryption = Integer.valueOf(this.forceInternalStorageEncryption);
        // The same filter object is used for every element below, so -1 is rejected for each one.
        MdmXmlParser.ObjectSet objectSet = valueFilter;
        // The call order fixes the element order in the output. The tag text, not the field name,
        // is what appears. Several tags differ from their fields, for example allowDebugUSB for
        // allowUsbDebug and areSMSAllowed for allowSms.
        String restrictionsXml = mdmXmlParser.wrapIfAdded("internalStorageEncryption", internalEncryption, objectSet) + mdmXmlParser.wrapIfAdded("externalStorageEncryption", Integer.valueOf(this.forceExternalStorageEncryption), objectSet) + mdmXmlParser.wrapIfAdded("allowCamera", Integer.valueOf(this.allowCamera), objectSet) + mdmXmlParser.wrapIfAdded("allowAndroidBrowser", Integer.valueOf(this.allowAndroidBrowser), objectSet) + mdmXmlParser.wrapIfAdded("allowAndroidMarket", Integer.valueOf(this.allowAndroidMarket), objectSet) + mdmXmlParser.wrapIfAdded("allowYoutube", Integer.valueOf(this.allowYoutube), objectSet) + mdmXmlParser.wrapIfAdded("allowRoamingData", Integer.valueOf(this.allowRoamingData), objectSet) + mdmXmlParser.wrapIfAdded("allowRoamingSync", Integer.valueOf(this.allowRoamingSync), objectSet) + mdmXmlParser.wrapIfAdded("allowScreenshot", Integer.valueOf(this.allowScreenshot), objectSet) + mdmXmlParser.wrapIfAdded("allowBluetoothDataTransfer", Integer.valueOf(this.allowBluetoothDataTransfer), objectSet) + mdmXmlParser.wrapIfAdded("allowDebugUSB", Integer.valueOf(this.allowUsbDebug), objectSet) + mdmXmlParser.wrapIfAdded("allowUSBMassStorage", Integer.valueOf(this.allowUsbMassStorage), objectSet) + mdmXmlParser.wrapIfAdded("allowKies", Integer.valueOf(this.allowKies), objectSet) + mdmXmlParser.wrapIfAdded("allowUSBMediaPlayer", Integer.valueOf(this.allowUsbMediaPlayer), objectSet) + mdmXmlParser.wrapIfAdded("allowFactoryReset", Integer.valueOf(this.allowFactoryReset), objectSet) + mdmXmlParser.wrapIfAdded("allowNonMarketApplicationInstall", Integer.valueOf(this.allowNonMarketApplicationInstall), objectSet) + mdmXmlParser.wrapIfAdded("allowGoogleBackup", Integer.valueOf(this.allowGoogleBackup), objectSet) + mdmXmlParser.wrapIfAdded("allowTethering", Integer.valueOf(this.allowTethering), objectSet) + mdmXmlParser.wrapIfAdded("allowPushManagerDesinstall", Integer.valueOf(this.allowPushManagerUninstall), objectSet) + mdmXmlParser.wrapIfAdded("areSMSAllowed", Integer.valueOf(this.allowSms), objectSet) + mdmXmlParser.wrapIfAdded("isBluetoothAllowed", Integer.valueOf(this.allowBluetooth), objectSet) + mdmXmlParser.wrapIfAdded("isGPSAllowed", Integer.valueOf(this.allowGps), objectSet) + mdmXmlParser.wrapIfAdded("isAirplaneModeAllowed", Integer.valueOf(this.allowAirplaneMode), objectSet) + mdmXmlParser.wrapIfAdded("isOutgoingBluetoothSharingAllowed", Integer.valueOf(this.allowBluetoothOutgoingSharing), objectSet) + mdmXmlParser.wrapIfAdded("isNfcOutgoingFileSharingAllowed", Integer.valueOf(this.allowNfcOutgoingFileSharing), objectSet) + mdmXmlParser.wrapIfAdded("allowInstallApps", Integer.valueOf(this.allowInstallApps), objectSet) + mdmXmlParser.wrapIfAdded("allowUninstallApps", Integer.valueOf(this.allowUninstallApps), objectSet) + mdmXmlParser.wrapIfAdded("allowModifyAccounts", Integer.valueOf(this.allowModifyAccounts), objectSet);
        // Replaces every 0 character in the text, tags included, with false; the tags used above
        // contain no digits. Matching is case-sensitive because of the false argument. A value of
        // 0 becomes false, and a value of 10 would become truefalse after the next step.
        String s = StringsKt.replace(restrictionsXml, "0", "false", false);
        // This pass runs second. The word false contains no 1, so only the digits that were 1 to
        // begin with turn into true.
        String s2 = StringsKt.replace(s, "1", "true", false);
        // Added after both swaps, so its value keeps its digits: a value of 0 stays 0 here and 2
        // stays 2. Its tag begins with a capital A, unlike appPolicyPermission in toSummary.
        final String string = s2 + mdmXmlParser.wrapIfAdded("AppPolicyPermission", Integer.valueOf(this.appPolicyPermissionValue), objectSet);
        // When nothing was added the text is empty and a self-closing restriction element is
        // returned. Otherwise the elements are wrapped in an open and close pair. Both forms end
        // with a space followed by CRLF.
        return string.length() == 0 ? "<restriction /> \r\n" : "<restriction>" + string + "</restriction> \r\n";
    }

    /**
     * Produces a flat run of elements with no root element and no 0/1 swap, so values stay
     * numeric. policyVersion decides which groups appear. A value of 0 passes the 140, 330 and 570
     * checks as if it were a new version, but it takes the below-170 branch and fails the 840
     * check.
     */
    public final String toSummary(Context context, int policyVersion) {
        // The lookup goes through the application context, so the PolicyComponent found does not
        // depend on which Context the caller passes.
        Context applicationContext = context.getApplicationContext();
        final CameraState cameraState = ((PolicyComponent) ServiceLocator.get(applicationContext, PolicyComponent.class)).getCameraState();
        StringBuilder sb = new StringBuilder();
        MdmXmlParser mdmXmlParser = MdmXmlParser.INSTANCE;
        // The camera element is written with wrapTag and no filter, so it appears in every
        // summary. It is 0 when the CameraState reports a restriction and 1 otherwise, and the
        // allowCamera field is not used for it.
        sb.append(mdmXmlParser.wrapTag("isCameraAllowed", cameraState.isRestricted() ? "0" : "1"));
        Integer androidMarket = Integer.valueOf(this.allowAndroidMarket);
        MdmXmlParser.ObjectSet objectSet = valueFilter;
        sb.append(mdmXmlParser.wrapIfAdded("isAndroidMarketAllowed", androidMarket, objectSet));
        sb.append(mdmXmlParser.wrapIfAdded("isYoutubeAllowed", Integer.valueOf(this.allowYoutube), objectSet));
        sb.append(mdmXmlParser.wrapIfAdded("isBluetoothDataTransferAllowed", Integer.valueOf(this.allowBluetoothDataTransfer), objectSet));
        sb.append(mdmXmlParser.wrapIfAdded("isInternalStorageEncrypted", Integer.valueOf(this.forceInternalStorageEncryption), objectSet));
        sb.append(mdmXmlParser.wrapIfAdded("isExternalStorageEncrypted", Integer.valueOf(this.forceExternalStorageEncryption), objectSet));
        sb.append(mdmXmlParser.wrapIfAdded("isDebugUSBAllowed", Integer.valueOf(this.allowUsbDebug), objectSet));
        sb.append(mdmXmlParser.wrapIfAdded("isFactoryResetAllowed", Integer.valueOf(this.allowFactoryReset), objectSet));
        sb.append(mdmXmlParser.wrapIfAdded("isNonMarketApplicationInstallAllowed", Integer.valueOf(this.allowNonMarketApplicationInstall), objectSet));
        sb.append(mdmXmlParser.wrapIfAdded("isTetheringAllowed", Integer.valueOf(this.allowTethering), objectSet));
        sb.append(mdmXmlParser.wrapIfAdded("isScreenshotAllowed", Integer.valueOf(this.allowScreenshot), objectSet));
        // For example, policyVersion 150 and 0 both include these two elements, while 100 does
        // not.
        if (policyVersion == 0 || policyVersion >= 140) {
            sb.append(mdmXmlParser.wrapIfAdded("isAndroidBrowserAllowed", Integer.valueOf(this.allowAndroidBrowser), objectSet));
            sb.append(mdmXmlParser.wrapIfAdded("isPushManagerDesinstallAllowed", Integer.valueOf(this.allowPushManagerUninstall), objectSet));
        }
        // Versions below 170, 0 included, report Kies and USB mass storage. From 170 on,
        // isUSBMediaPlayerAllowed is reported instead, carrying the value of allowUsbFileSharing
        // rather than allowUsbMediaPlayer.
        if (policyVersion < 170) {
            sb.append(mdmXmlParser.wrapIfAdded("isKiesAllowed", Integer.valueOf(this.allowKies), objectSet));
            sb.append(mdmXmlParser.wrapIfAdded("isUSBMassStorageAllowed", Integer.valueOf(this.allowUsbMassStorage), objectSet));
        } else {
            sb.append(mdmXmlParser.wrapIfAdded("isUSBMediaPlayerAllowed", Integer.valueOf(this.allowUsbFileSharing), objectSet));
        }
        // These three elements are emitted for every policyVersion, subject only to the -1 filter.
        sb.append(mdmXmlParser.wrapIfAdded("isRoamingDataAllowed", Integer.valueOf(this.allowRoamingData), objectSet));
        sb.append(mdmXmlParser.wrapIfAdded("isRoamingSyncAllowed", Integer.valueOf(this.allowRoamingSync), objectSet));
        sb.append(mdmXmlParser.wrapIfAdded("appPolicyPermission", Integer.valueOf(this.appPolicyPermissionValue), objectSet));
        // Requires version 330 or higher, or 0. For example, 200 omits these three elements.
        if (policyVersion == 0 || policyVersion >= 330) {
            sb.append(mdmXmlParser.wrapIfAdded("areSMSAllowed", Integer.valueOf(this.allowSms), objectSet));
            sb.append(mdmXmlParser.wrapIfAdded("isBluetoothAllowed", Integer.valueOf(this.allowBluetooth), objectSet));
            sb.append(mdmXmlParser.wrapIfAdded("iGPSAllowed", Integer.valueOf(this.allowGps), objectSet));
        }
        // Requires version 570 or higher, or 0.
        if (policyVersion == 0 || policyVersion >= 570) {
            sb.append(mdmXmlParser.wrapIfAdded("isAirplaneModeAllowed", Integer.valueOf(this.allowAirplaneMode), objectSet));
            sb.append(mdmXmlParser.wrapIfAdded("isOutgoingBluetoothSharingAllowed", Integer.valueOf(this.allowBluetoothOutgoingSharing), objectSet));
            sb.append(mdmXmlParser.wrapIfAdded("isNfcOutgoingFileSharingAllowed", Integer.valueOf(this.allowNfcOutgoingFileSharing), objectSet));
        }
        // Only 840 and above qualify; unlike the gates before it, 0 does not. For example,
        // policyVersion 900 reports every group except Kies and USB mass storage.
        if (policyVersion >= 840) {
            sb.append(mdmXmlParser.wrapIfAdded("allowInstallApps", Integer.valueOf(this.allowInstallApps), objectSet));
            sb.append(mdmXmlParser.wrapIfAdded("allowUninstallApps", Integer.valueOf(this.allowUninstallApps), objectSet));
            sb.append(mdmXmlParser.wrapIfAdded("allowModifyAccounts", Integer.valueOf(this.allowModifyAccounts), objectSet));
        }
        String string = sb.toString();
        return string;
    }

    /**
     * Compares all 31 int fields one by one and returns false at the first field that differs.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so this accepts only CommonRestrictions itself; a null argument also
        // fails here.
        if (!(other instanceof CommonRestrictions)) {
            return false;
        }
        CommonRestrictions commonRestrictions = (CommonRestrictions) other;
        if (this.forceInternalStorageEncryption != commonRestrictions.forceInternalStorageEncryption) {
            return false;
        }
        if (this.forceExternalStorageEncryption != commonRestrictions.forceExternalStorageEncryption) {
            return false;
        }
        if (this.allowAirplaneMode != commonRestrictions.allowAirplaneMode) {
            return false;
        }
        if (this.allowAndroidBrowser != commonRestrictions.allowAndroidBrowser) {
            return false;
        }
        if (this.allowAndroidMarket != commonRestrictions.allowAndroidMarket) {
            return false;
        }
        if (this.allowBluetooth != commonRestrictions.allowBluetooth) {
            return false;
        }
        if (this.allowBluetoothOutgoingSharing != commonRestrictions.allowBluetoothOutgoingSharing) {
            return false;
        }
        if (this.allowBluetoothDataTransfer != commonRestrictions.allowBluetoothDataTransfer) {
            return false;
        }
        if (this.allowCamera != commonRestrictions.allowCamera) {
            return false;
        }
        if (this.allowFactoryReset != commonRestrictions.allowFactoryReset) {
            return false;
        }
        if (this.allowGoogleBackup != commonRestrictions.allowGoogleBackup) {
            return false;
        }
        if (this.allowGps != commonRestrictions.allowGps) {
            return false;
        }
        if (this.allowInstallApps != commonRestrictions.allowInstallApps) {
            return false;
        }
        if (this.allowKies != commonRestrictions.allowKies) {
            return false;
        }
        if (this.allowModifyAccounts != commonRestrictions.allowModifyAccounts) {
            return false;
        }
        if (this.allowNfcOutgoingFileSharing != commonRestrictions.allowNfcOutgoingFileSharing) {
            return false;
        }
        if (this.allowNonMarketApplicationInstall != commonRestrictions.allowNonMarketApplicationInstall) {
            return false;
        }
        if (this.allowPushManagerUninstall != commonRestrictions.allowPushManagerUninstall) {
            return false;
        }
        if (this.allowRoamingData != commonRestrictions.allowRoamingData) {
            return false;
        }
        if (this.allowRoamingSync != commonRestrictions.allowRoamingSync) {
            return false;
        }
        if (this.allowScreenshot != commonRestrictions.allowScreenshot) {
            return false;
        }
        if (this.allowSms != commonRestrictions.allowSms) {
            return false;
        }
        if (this.allowTethering != commonRestrictions.allowTethering) {
            return false;
        }
        if (this.allowUninstallApps != commonRestrictions.allowUninstallApps) {
            return false;
        }
        if (this.allowUsbDebug != commonRestrictions.allowUsbDebug) {
            return false;
        }
        if (this.allowUsbFileSharing != commonRestrictions.allowUsbFileSharing) {
            return false;
        }
        if (this.allowUsbMassStorage != commonRestrictions.allowUsbMassStorage) {
            return false;
        }
        if (this.allowUsbMediaPlayer != commonRestrictions.allowUsbMediaPlayer) {
            return false;
        }
        if (this.allowWifi != commonRestrictions.allowWifi) {
            return false;
        }
        // The last two fields are folded together: an equal allowYoutube returns the result of
        // comparing appPolicyPermissionValue, and an unequal one returns false.
        if (this.allowYoutube == commonRestrictions.allowYoutube) {
            return this.appPolicyPermissionValue == commonRestrictions.appPolicyPermissionValue;
        }
        return false;
    }

    /**
     * Folds the same 31 fields as equals, in declaration order, multiplying by 31 at each step.
     * Objects that are equal therefore get equal hashes. Overflow wraps around silently, which
     * still gives a valid int.
     */
    @Override
    public int hashCode() {
        return (((((((((((((((((((((((((((((this.forceInternalStorageEncryption * 31 + this.forceExternalStorageEncryption) * 31
                + this.allowAirplaneMode) * 31 + this.allowAndroidBrowser) * 31 + this.allowAndroidMarket) * 31
                + this.allowBluetooth) * 31 + this.allowBluetoothOutgoingSharing) * 31 + this.allowBluetoothDataTransfer) * 31
                + this.allowCamera) * 31 + this.allowFactoryReset) * 31 + this.allowGoogleBackup) * 31 + this.allowGps) * 31
                + this.allowInstallApps) * 31 + this.allowKies) * 31 + this.allowModifyAccounts) * 31
                + this.allowNfcOutgoingFileSharing) * 31 + this.allowNonMarketApplicationInstall) * 31
                + this.allowPushManagerUninstall) * 31 + this.allowRoamingData) * 31 + this.allowRoamingSync) * 31
                + this.allowScreenshot) * 31 + this.allowSms) * 31 + this.allowTethering) * 31 + this.allowUninstallApps) * 31
                + this.allowUsbDebug) * 31 + this.allowUsbFileSharing) * 31 + this.allowUsbMassStorage) * 31
                + this.allowUsbMediaPlayer) * 31 + this.allowWifi) * 31 + this.allowYoutube) * 31 + this.appPolicyPermissionValue;
    }

    /**
     * Lists all 31 fields, -1 values included, in the order of the primary constructor's
     * parameters.
     */
    @Override
    public String toString() {
        return "CommonRestrictions(forceInternalStorageEncryption=" + this.forceInternalStorageEncryption + ", forceExternalStorageEncryption=" + this.forceExternalStorageEncryption + ", allowAirplaneMode=" + this.allowAirplaneMode + ", allowAndroidBrowser=" + this.allowAndroidBrowser + ", allowAndroidMarket=" + this.allowAndroidMarket + ", allowBluetooth=" + this.allowBluetooth + ", allowBluetoothOutgoingSharing=" + this.allowBluetoothOutgoingSharing + ", allowBluetoothDataTransfer=" + this.allowBluetoothDataTransfer + ", allowCamera=" + this.allowCamera + ", allowFactoryReset=" + this.allowFactoryReset + ", allowGoogleBackup=" + this.allowGoogleBackup + ", allowGps=" + this.allowGps + ", allowInstallApps=" + this.allowInstallApps + ", allowKies=" + this.allowKies + ", allowModifyAccounts=" + this.allowModifyAccounts + ", allowNfcOutgoingFileSharing=" + this.allowNfcOutgoingFileSharing + ", allowNonMarketApplicationInstall=" + this.allowNonMarketApplicationInstall + ", allowPushManagerUninstall=" + this.allowPushManagerUninstall + ", allowRoamingData=" + this.allowRoamingData + ", allowRoamingSync=" + this.allowRoamingSync + ", allowScreenshot=" + this.allowScreenshot + ", allowSms=" + this.allowSms + ", allowTethering=" + this.allowTethering + ", allowUninstallApps=" + this.allowUninstallApps + ", allowUsbDebug=" + this.allowUsbDebug + ", allowUsbFileSharing=" + this.allowUsbFileSharing + ", allowUsbMassStorage=" + this.allowUsbMassStorage + ", allowUsbMediaPlayer=" + this.allowUsbMediaPlayer + ", allowWifi=" + this.allowWifi + ", allowYoutube=" + this.allowYoutube + ", appPolicyPermissionValue=" + this.appPolicyPermissionValue + ")";
    }

    static {
        // Starts with every field at -1 by using the full mask, then overwrites each of the 31
        // fields below, so the default instance has no -1 left.
        CommonRestrictions commonRestrictions = new CommonRestrictions(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, Integer.MAX_VALUE, null);
        defaultInstance = commonRestrictions;
        // Both encryption flags and appPolicyPermissionValue default to 0, and every allow field
        // defaults to 1.
        commonRestrictions.forceInternalStorageEncryption = 0;
        commonRestrictions.forceExternalStorageEncryption = 0;
        commonRestrictions.allowCamera = 1;
        commonRestrictions.allowAndroidMarket = 1;
        commonRestrictions.allowYoutube = 1;
        commonRestrictions.allowRoamingData = 1;
        commonRestrictions.allowRoamingSync = 1;
        commonRestrictions.allowScreenshot = 1;
        commonRestrictions.allowBluetoothDataTransfer = 1;
        commonRestrictions.allowUsbDebug = 1;
        commonRestrictions.allowUsbMassStorage = 1;
        commonRestrictions.allowKies = 1;
        commonRestrictions.allowFactoryReset = 1;
        commonRestrictions.allowNonMarketApplicationInstall = 1;
        commonRestrictions.allowGoogleBackup = 1;
        commonRestrictions.allowTethering = 1;
        commonRestrictions.allowAndroidBrowser = 1;
        commonRestrictions.allowPushManagerUninstall = 1;
        commonRestrictions.allowUsbFileSharing = 1;
        commonRestrictions.allowSms = 1;
        commonRestrictions.allowBluetooth = 1;
        commonRestrictions.allowGps = 1;
        commonRestrictions.allowWifi = 1;
        commonRestrictions.allowAirplaneMode = 1;
        commonRestrictions.allowBluetoothOutgoingSharing = 1;
        commonRestrictions.allowNfcOutgoingFileSharing = 1;
        commonRestrictions.allowUsbMediaPlayer = 1;
        commonRestrictions.allowInstallApps = 1;
        commonRestrictions.allowUninstallApps = 1;
        commonRestrictions.allowModifyAccounts = 1;
        commonRestrictions.appPolicyPermissionValue = 0;
    }
}
