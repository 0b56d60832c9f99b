/*
 * Holds twenty-five integer policy settings, two for storage encryption and twenty-three allow
 * flags, as a mutable value with getters, setters and field-wise equality. The full constructor
 * takes the two encryption settings first, then the allow flags in their declared order, and
 * equals, hashCode and toString use that same order. The no-argument constructor goes through the
 * mask constructor with every bit set, so a fresh object has -1 in every field. A value passed
 * explicitly, including 0, is kept as given, and the class gives the numbers no meaning of its
 * own.
 */
package app.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SamsungRestrictions {

    /**
     * Shared Companion instance, built once in the static initialiser. Companion has no fields or
     * methods beyond its constructors.
     */
    public static final Companion companion;
    /**
     * Every setting is an int rather than a boolean, so values other than on and off can be
     * stored, such as the -1 the default constructors supply.
     */
    private int allowAirplaneMode;
    private int allowAndroidMarket;
    private int allowAndroidBrowser;
    private int allowBluetooth;
    private int allowBluetoothDataTransfer;
    private int allowCamera;
    private int allowFactoryReset;
    private int allowGoogleBackup;
    private int allowInstallApps;
    private int allowKies;
    private int allowModifyAccounts;
    private int allowNonMarketApplicationInstall;
    private int allowPushManagerUninstall;
    private int allowRoamingData;
    private int allowRoamingSync;
    private int allowScreenshot;
    private int allowTethering;
    private int allowUninstallApps;
    private int allowUsbDebug;
    private int allowUsbFileSharing;
    private int allowUsbMassStorage;
    private int allowWifi;
    private int allowYoutube;
    private int forceExternalStorageEncryption;
    private int forceInternalStorageEncryption;

    static {
        companion = new Companion(null);
    }

    /**
     * Stores each argument as given, with no range check, so negative or large values pass
     * straight through. Adding a setting means extending this list, the mask constructor, equals,
     * hashCode and toString together, and adding one more bit to the no-argument constructor's
     * mask.
     */
    public SamsungRestrictions(
            int forceInternalStorageEncryption,
            int forceExternalStorageEncryption,
            int allowAirplaneMode,
            int allowAndroidMarket,
            int allowAndroidBrowser,
            int allowBluetooth,
            int allowBluetoothDataTransfer,
            int allowCamera,
            int allowFactoryReset,
            int allowGoogleBackup,
            int allowInstallApps,
            int allowKies,
            int allowModifyAccounts,
            int allowNonMarketApplicationInstall,
            int allowPushManagerUninstall,
            int allowRoamingData,
            int allowRoamingSync,
            int allowScreenshot,
            int allowTethering,
            int allowUninstallApps,
            int allowUsbDebug,
            int allowUsbFileSharing,
            int allowUsbMassStorage,
            int allowWifi,
            int allowYoutube) {
        // Assignments follow parameter order, and every parameter is an int. Two swapped names
        // here would silently mix up two settings with no compile error.
        this.forceInternalStorageEncryption = forceInternalStorageEncryption;
        this.forceExternalStorageEncryption = forceExternalStorageEncryption;
        this.allowAirplaneMode = allowAirplaneMode;
        this.allowAndroidMarket = allowAndroidMarket;
        this.allowAndroidBrowser = allowAndroidBrowser;
        this.allowBluetooth = allowBluetooth;
        this.allowBluetoothDataTransfer = allowBluetoothDataTransfer;
        this.allowCamera = allowCamera;
        this.allowFactoryReset = allowFactoryReset;
        this.allowGoogleBackup = allowGoogleBackup;
        this.allowInstallApps = allowInstallApps;
        this.allowKies = allowKies;
        this.allowModifyAccounts = allowModifyAccounts;
        this.allowNonMarketApplicationInstall = allowNonMarketApplicationInstall;
        this.allowPushManagerUninstall = allowPushManagerUninstall;
        this.allowRoamingData = allowRoamingData;
        this.allowRoamingSync = allowRoamingSync;
        this.allowScreenshot = allowScreenshot;
        this.allowTethering = allowTethering;
        this.allowUninstallApps = allowUninstallApps;
        this.allowUsbDebug = allowUsbDebug;
        this.allowUsbFileSharing = allowUsbFileSharing;
        this.allowUsbMassStorage = allowUsbMassStorage;
        this.allowWifi = allowWifi;
        this.allowYoutube = allowYoutube;
    }

    /**
     * Like the constructor, each setter accepts any int and changes only its own field, with no
     * validation.
     */
    public void setAllowAirplaneMode(int i) {
        this.allowAirplaneMode = i;
    }

    public void setAllowAndroidBrowser(int i) {
        this.allowAndroidBrowser = i;
    }

    public void setAllowAndroidMarket(int i) {
        this.allowAndroidMarket = i;
    }

    public void setAllowBluetooth(int i) {
        this.allowBluetooth = i;
    }

    public void setAllowBluetoothDataTransfer(int i) {
        this.allowBluetoothDataTransfer = i;
    }

    public void setAllowCamera(int i) {
        this.allowCamera = i;
    }

    public void setAllowFactoryReset(int i) {
        this.allowFactoryReset = i;
    }

    public void setAllowGoogleBackup(int i) {
        this.allowGoogleBackup = i;
    }

    public void setAllowInstallApps(int i) {
        this.allowInstallApps = i;
    }

    public void setAllowKies(int i) {
        this.allowKies = i;
    }

    public void setAllowModifyAccounts(int i) {
        this.allowModifyAccounts = i;
    }

    public void setAllowNonMarketApplicationInstall(int i) {
        this.allowNonMarketApplicationInstall = i;
    }

    public void setAllowPushManagerUninstall(int i) {
        this.allowPushManagerUninstall = i;
    }

    public void setAllowRoamingData(int i) {
        this.allowRoamingData = i;
    }

    public void setAllowRoamingSync(int i) {
        this.allowRoamingSync = i;
    }

    public void setAllowScreenshot(int i) {
        this.allowScreenshot = i;
    }

    public void setAllowTethering(int i) {
        this.allowTethering = i;
    }

    public void setAllowUninstallApps(int i) {
        this.allowUninstallApps = i;
    }

    public void setAllowUsbDebug(int i) {
        this.allowUsbDebug = i;
    }

    public void setAllowUsbFileSharing(int i) {
        this.allowUsbFileSharing = i;
    }

    public void setAllowUsbMassStorage(int i) {
        this.allowUsbMassStorage = i;
    }

    public void setAllowWifi(int i) {
        this.allowWifi = i;
    }

    public void setAllowYoutube(int i) {
        this.allowYoutube = i;
    }

    public void setForceExternalStorageEncryption(int i) {
        this.forceExternalStorageEncryption = i;
    }

    public void setForceInternalStorageEncryption(int i) {
        this.forceInternalStorageEncryption = i;
    }

    /**
     * Each getter returns its field as stored, so a default-built instance reports -1 unchanged.
     */
    public int getAllowAirplaneMode() {
        return this.allowAirplaneMode;
    }

    public int getAllowAndroidBrowser() {
        return this.allowAndroidBrowser;
    }

    public int getAllowAndroidMarket() {
        return this.allowAndroidMarket;
    }

    public int getAllowBluetooth() {
        return this.allowBluetooth;
    }

    public int getAllowBluetoothDataTransfer() {
        return this.allowBluetoothDataTransfer;
    }

    public int getAllowCamera() {
        return this.allowCamera;
    }

    public boolean equals(Object oObj) {
        if (this == oObj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(oObj instanceof SamsungRestrictions)) {
            return false;
        }

        SamsungRestrictions samsungRestrictions = (SamsungRestrictions) oObj;
        // Compares all twenty-five fields with == in constructor order and stops at the first
        // mismatch. It must cover exactly the fields hashCode uses, so that equal objects hash
        // alike.
        return this.forceInternalStorageEncryption == samsungRestrictions.forceInternalStorageEncryption && this.forceExternalStorageEncryption == samsungRestrictions.forceExternalStorageEncryption && this.allowAirplaneMode == samsungRestrictions.allowAirplaneMode && this.allowAndroidMarket == samsungRestrictions.allowAndroidMarket && this.allowAndroidBrowser == samsungRestrictions.allowAndroidBrowser && this.allowBluetooth == samsungRestrictions.allowBluetooth && this.allowBluetoothDataTransfer == samsungRestrictions.allowBluetoothDataTransfer && this.allowCamera == samsungRestrictions.allowCamera && this.allowFactoryReset == samsungRestrictions.allowFactoryReset && this.allowGoogleBackup == samsungRestrictions.allowGoogleBackup && this.allowInstallApps == samsungRestrictions.allowInstallApps && this.allowKies == samsungRestrictions.allowKies && this.allowModifyAccounts == samsungRestrictions.allowModifyAccounts && this.allowNonMarketApplicationInstall == samsungRestrictions.allowNonMarketApplicationInstall && this.allowPushManagerUninstall == samsungRestrictions.allowPushManagerUninstall && this.allowRoamingData == samsungRestrictions.allowRoamingData && this.allowRoamingSync == samsungRestrictions.allowRoamingSync && this.allowScreenshot == samsungRestrictions.allowScreenshot && this.allowTethering == samsungRestrictions.allowTethering && this.allowUninstallApps == samsungRestrictions.allowUninstallApps && this.allowUsbDebug == samsungRestrictions.allowUsbDebug && this.allowUsbFileSharing == samsungRestrictions.allowUsbFileSharing && this.allowUsbMassStorage == samsungRestrictions.allowUsbMassStorage && this.allowWifi == samsungRestrictions.allowWifi && this.allowYoutube == samsungRestrictions.allowYoutube;
    }

    public int getAllowFactoryReset() {
        return this.allowFactoryReset;
    }

    public int getAllowGoogleBackup() {
        return this.allowGoogleBackup;
    }

    public int getAllowInstallApps() {
        return this.allowInstallApps;
    }

    public int hashCode() {
        // Folds the fields in constructor order with the usual multiply-by-31 step, so swapping
        // two different values changes the result. Int overflow wraps silently, which does no harm
        // for a hash. For example, the first two fields with values 1 and 2 give 1 * 31 + 2 = 33.
        // Each later field multiplies the running total by 31 before adding its own value.
        return (((((((((((((((((((((((this.forceInternalStorageEncryption * 31 + this.forceExternalStorageEncryption) * 31
                + this.allowAirplaneMode) * 31 + this.allowAndroidMarket) * 31 + this.allowAndroidBrowser) * 31
                + this.allowBluetooth) * 31 + this.allowBluetoothDataTransfer) * 31 + this.allowCamera) * 31
                + this.allowFactoryReset) * 31 + this.allowGoogleBackup) * 31 + this.allowInstallApps) * 31
                + this.allowKies) * 31 + this.allowModifyAccounts) * 31 + this.allowNonMarketApplicationInstall) * 31
                + this.allowPushManagerUninstall) * 31 + this.allowRoamingData) * 31 + this.allowRoamingSync) * 31
                + this.allowScreenshot) * 31 + this.allowTethering) * 31 + this.allowUninstallApps) * 31
                + this.allowUsbDebug) * 31 + this.allowUsbFileSharing) * 31 + this.allowUsbMassStorage) * 31
                + this.allowWifi) * 31 + this.allowYoutube;
    }

    public int getAllowKies() {
        return this.allowKies;
    }

    public int getAllowModifyAccounts() {
        return this.allowModifyAccounts;
    }

    public int getAllowNonMarketApplicationInstall() {
        return this.allowNonMarketApplicationInstall;
    }

    public int getAllowPushManagerUninstall() {
        return this.allowPushManagerUninstall;
    }

    public int getAllowRoamingData() {
        return this.allowRoamingData;
    }

    public int getAllowRoamingSync() {
        return this.allowRoamingSync;
    }

    public int getAllowScreenshot() {
        return this.allowScreenshot;
    }

    public int getAllowTethering() {
        return this.allowTethering;
    }

    public int getAllowUninstallApps() {
        return this.allowUninstallApps;
    }

    public int getAllowUsbDebug() {
        return this.allowUsbDebug;
    }

    public int getAllowUsbFileSharing() {
        return this.allowUsbFileSharing;
    }

    public int getAllowUsbMassStorage() {
        return this.allowUsbMassStorage;
    }

    public int getAllowWifi() {
        return this.allowWifi;
    }

    public int getAllowYoutube() {
        return this.allowYoutube;
    }

    public int getForceExternalStorageEncryption() {
        return this.forceExternalStorageEncryption;
    }

    public int getForceInternalStorageEncryption() {
        return this.forceInternalStorageEncryption;
    }

    public String toString() {
        // Produces name=value pairs for all twenty-five fields in constructor order, wrapped in
        // the class name. A no-argument instance prints -1 for each field.
        return "SamsungRestrictions(forceInternalStorageEncryption=" + this.forceInternalStorageEncryption + ", forceExternalStorageEncryption=" + this.forceExternalStorageEncryption + ", allowAirplaneMode=" + this.allowAirplaneMode + ", allowAndroidMarket=" + this.allowAndroidMarket + ", allowAndroidBrowser=" + this.allowAndroidBrowser + ", allowBluetooth=" + this.allowBluetooth + ", allowBluetoothDataTransfer=" + this.allowBluetoothDataTransfer + ", allowCamera=" + this.allowCamera + ", allowFactoryReset=" + this.allowFactoryReset + ", allowGoogleBackup=" + this.allowGoogleBackup + ", allowInstallApps=" + this.allowInstallApps + ", allowKies=" + this.allowKies + ", allowModifyAccounts=" + this.allowModifyAccounts + ", allowNonMarketApplicationInstall=" + this.allowNonMarketApplicationInstall + ", allowPushManagerUninstall=" + this.allowPushManagerUninstall + ", allowRoamingData=" + this.allowRoamingData + ", allowRoamingSync=" + this.allowRoamingSync + ", allowScreenshot=" + this.allowScreenshot + ", allowTethering=" + this.allowTethering + ", allowUninstallApps=" + this.allowUninstallApps + ", allowUsbDebug=" + this.allowUsbDebug + ", allowUsbFileSharing=" + this.allowUsbFileSharing + ", allowUsbMassStorage=" + this.allowUsbMassStorage + ", allowWifi=" + this.allowWifi + ", allowYoutube=" + this.allowYoutube + ")";
    }

    /**
     * Holds no state. The public constructor only forwards to the private one and never reads its
     * marker argument, which the static initialiser passes as null.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * 33554431 is 2^25 - 1, so bits 0 through 24 are all set. Every one of the twenty-five zeros
     * passed here is therefore replaced by -1, and the trailing null fills the marker parameter.
     */
    public SamsungRestrictions() {
        this(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 33554431, null);
    }

    // Each bit set in the mask replaces the matching argument with -1.
    public SamsungRestrictions(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, int i10, int i11, int i12, int i13, int i14, int i15, int i16, int i17, int i18, int i19, int i20, int i21, int i22, int i23, int i24, int i25, int i26, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit n of i26 maps to argument n+1 in constructor order: bit 0 (value 1) to
        // forceInternalStorageEncryption, bit 1 (value 2) to forceExternalStorageEncryption, and
        // so on up to bit 24 (value 16777216) for allowYoutube. For example, a mask of 6 sets bits
        // 1 and 2, so forceExternalStorageEncryption and allowAirplaneMode become -1 and the rest
        // keep their arguments. Bits above 24 are never read.
        this((i26 & 1) != 0 ? -1 : i, (i26 & 2) != 0 ? -1 : i2, (i26 & 4) != 0 ? -1 : i3, (i26 & 8) != 0 ? -1 : i4, (i26 & 16) != 0 ? -1 : i5, (i26 & 32) != 0 ? -1 : i6, (i26 & 64) != 0 ? -1 : i7, (i26 & 128) != 0 ? -1 : i8, (i26 & 256) != 0 ? -1 : i9, (i26 & 512) != 0 ? -1 : i10, (i26 & 1024) != 0 ? -1 : i11, (i26 & 2048) != 0 ? -1 : i12, (i26 & 4096) != 0 ? -1 : i13, (i26 & 8192) != 0 ? -1 : i14, (i26 & 16384) != 0 ? -1 : i15, (i26 & 32768) != 0 ? -1 : i16, (i26 & 65536) != 0 ? -1 : i17, (i26 & 131072) != 0 ? -1 : i18, (i26 & 262144) != 0 ? -1 : i19, (i26 & 524288) != 0 ? -1 : i20, (i26 & 1048576) != 0 ? -1 : i21, (i26 & 2097152) != 0 ? -1 : i22, (i26 & 4194304) != 0 ? -1 : i23, (i26 & 8388608) != 0 ? -1 : i24, (i26 & 16777216) != 0 ? -1 : i25);
    }
}
