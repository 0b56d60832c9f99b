/*
 * Carries one snapshot of a device's identity, SIM and network state, OS version, storage sizes,
 * screen size and a set of integrity and management flags as a single mutable value object.
 * Instances come from the full constructor, which rejects null for every non-nullable string, or
 * from the mask-driven constructor, which fills chosen slots with empty strings, false or zero and
 * then delegates to the full one. Setters can change most fields after construction. equals,
 * hashCode and toString each read every field, so two snapshots are equal only when all values
 * match. getCurrentTimestamp reads no field and only reports the current time.
 */
package app.activesync;

import android.os.Build;

import java.text.DateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceInformation {

    @NotNull
    private String serialNumber;
    @NotNull
    private String imei;
    /**
     * Boolean flags have no unknown state: the mask-driven constructor gives false for an omitted
     * one, so false can mean a real negative reading or a slot that was never supplied.
     */
    private boolean isOnRoamingNetwork;
    private boolean isCameraAvailable;
    @NotNull
    private String manufacturer;
    @NotNull
    private String modelRef;
    private boolean isDeviceLocked;
    @NotNull
    private String simIsoCountryCode;
    @NotNull
    private String simNetworkOperatorName;
    @NotNull
    private String currentNetworkOperatorName;
    /**
     * networkTypeUsed and simState are free text rather than an enum, so equals treats any
     * difference in spelling or letter case as a different value.
     */
    @NotNull
    private String networkTypeUsed;
    @NotNull
    private String iccid;
    @NotNull
    private String simState;
    @NotNull
    private String imsi;
    @NotNull
    private String phoneNumber;
    /**
     * Only the constructor assigns licenseKey; this class has no setter for it, so a different key
     * needs a new instance.
     */
    @NotNull
    private String licenseKey;
    /**
     * osVersion and osBuildVersion are stored exactly as passed in; the class does not fill them
     * from Build, which it reads only to choose a timestamp format.
     */
    @NotNull
    private String osVersion;
    @NotNull
    private String osBuildVersion;
    private boolean isWiFiEnabled;
    /**
     * The memory fields accept any long value. Nothing here fixes their unit or ties an available
     * amount to its total, so available may exceed total or be negative, and equals still compares
     * the numbers exactly.
     */
    private long totalInternalMemory;
    private long availableInternalMemory;
    /**
     * memoryCapacity has a getter but no setter in this class, so it keeps its constructor value.
     */
    private long memoryCapacity;
    private long availableSDCardMemory;
    private long totalSDCardMemory;
    @NotNull
    private String storageEncryptionStatus;
    private boolean isCompromised;
    private boolean isPassCodeCompliant;
    /**
     * Screen sizes are plain ints with no range check. Zero, the mask-driven default, and negative
     * values are accepted.
     */
    private int screenHeight;
    private int screenWidth;
    private boolean isTablet;
    private boolean isDeviceAdminActivated;
    /**
     * Nullable string: null is accepted, equals treats it as equal only to another null, hashCode
     * counts it as 0 and toString prints it as null. The mask-driven constructor supplies an empty
     * string here instead of null, so a defaulted instance and one built with null are not equal.
     */
    @Nullable
    private String androidDeviceId;
    /**
     * wiFiMAC is compared exactly and with case, so the same address written in different letter
     * case makes two snapshots unequal.
     */
    @NotNull
    private String wiFiMAC;
    /**
     * The four samsung key fields follow the same nullable rules as androidDeviceId, including the
     * empty-string default from the mask-driven constructor.
     */
    @Nullable
    private String samsungBackwardLicenceKeyHash;
    private boolean isDeviceOwner;
    private boolean hasRequiredPermissions;
    /**
     * These integrity flags are independent booleans. The class neither derives isCompromised from
     * them nor keeps them consistent with it, so the code that fills the object decides how they
     * relate.
     */
    private boolean isRootingAppPresent;
    private boolean isDangerousAppDetected;
    private boolean isRootingCloakingAppDetected;
    private boolean isRomModified;
    private boolean isSystemPropertyModified;
    private boolean isDangerousBinaryDetected;
    private boolean isWritingInDangerousPathAllowed;
    @Nullable
    private String samsungKpeLicenceKeyHash;
    @Nullable
    private String samsungBackwardLicenceKeySha256;
    @Nullable
    private String samsungKpeLicenceKeySha256;
    private boolean isPasscodeResetTokenActive;
    /**
     * Last field: it is bit 0x8000 of the second mask in the mask-driven constructor and the final
     * term in equals, hashCode and toString.
     */
    private boolean isPushManagerClientSystem;

    /**
     * Every non-null check runs before the first field is written, so a null in any checked slot
     * throws and no field is assigned. Nullable strings and primitives pass through unchecked.
     * Strings are stored as given, with no trimming and no format validation.
     */
    public DeviceInformation(@NotNull String serialNumber, @NotNull String imei, boolean isOnRoamingNetwork, boolean isCameraAvailable, @NotNull String manufacturer, @NotNull String modelRef, boolean isDeviceLocked, @NotNull String simIsoCountryCode, @NotNull String simNetworkOperatorName, @NotNull String currentNetworkOperatorName, @NotNull String networkTypeUsed, @NotNull String iccid, @NotNull String simState, @NotNull String imsi, @NotNull String phoneNumber, @NotNull String licenseKey, @NotNull String osVersion, @NotNull String osBuildVersion, boolean isWiFiEnabled, long totalInternalMemory, long availableInternalMemory, long memoryCapacity, long availableSDCardMemory, long totalSDCardMemory, @NotNull String storageEncryptionStatus, boolean isCompromised, boolean isPassCodeCompliant, int screenHeight, int screenWidth, boolean isTablet, boolean isDeviceAdminActivated, @Nullable String androidDeviceId, @NotNull String wiFiMAC, @Nullable String samsungBackwardLicenceKeyHash, boolean isDeviceOwner, boolean hasRequiredPermissions, boolean isRootingAppPresent, boolean isDangerousAppDetected, boolean isRootingCloakingAppDetected, boolean isRomModified, boolean isSystemPropertyModified, boolean isDangerousBinaryDetected, boolean isWritingInDangerousPathAllowed, @Nullable String samsungKpeLicenceKeyHash, @Nullable String samsungBackwardLicenceKeySha256, @Nullable String samsungKpeLicenceKeySha256, boolean isPasscodeResetTokenActive, boolean isPushManagerClientSystem) {
        // Checks run in parameter order, so when several arguments are null the exception names
        // the first one in that order, for example serialNumber before imei.
        Intrinsics.checkNotNullParameter(serialNumber, "serialNumber");
        Intrinsics.checkNotNullParameter(imei, "imei");
        Intrinsics.checkNotNullParameter(manufacturer, "manufacturer");
        Intrinsics.checkNotNullParameter(modelRef, "modelRef");
        Intrinsics.checkNotNullParameter(simIsoCountryCode, "simIsoCountryCode");
        Intrinsics.checkNotNullParameter(simNetworkOperatorName, "simNetworkOperatorName");
        Intrinsics.checkNotNullParameter(currentNetworkOperatorName, "currentNetworkOperatorName");
        Intrinsics.checkNotNullParameter(networkTypeUsed, "networkTypeUsed");
        Intrinsics.checkNotNullParameter(iccid, "iccid");
        Intrinsics.checkNotNullParameter(simState, "simState");
        Intrinsics.checkNotNullParameter(imsi, "imsi");
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        Intrinsics.checkNotNullParameter(licenseKey, "licenseKey");
        Intrinsics.checkNotNullParameter(osVersion, "osVersion");
        Intrinsics.checkNotNullParameter(osBuildVersion, "osBuildVersion");
        Intrinsics.checkNotNullParameter(storageEncryptionStatus, "storageEncryptionStatus");
        Intrinsics.checkNotNullParameter(wiFiMAC, "wiFiMAC");
        this.serialNumber = serialNumber;
        this.imei = imei;
        this.isOnRoamingNetwork = isOnRoamingNetwork;
        this.isCameraAvailable = isCameraAvailable;
        this.manufacturer = manufacturer;
        this.modelRef = modelRef;
        this.isDeviceLocked = isDeviceLocked;
        this.simIsoCountryCode = simIsoCountryCode;
        this.simNetworkOperatorName = simNetworkOperatorName;
        this.currentNetworkOperatorName = currentNetworkOperatorName;
        this.networkTypeUsed = networkTypeUsed;
        this.iccid = iccid;
        this.simState = simState;
        this.imsi = imsi;
        this.phoneNumber = phoneNumber;
        this.licenseKey = licenseKey;
        this.osVersion = osVersion;
        this.osBuildVersion = osBuildVersion;
        this.isWiFiEnabled = isWiFiEnabled;
        this.totalInternalMemory = totalInternalMemory;
        this.availableInternalMemory = availableInternalMemory;
        this.memoryCapacity = memoryCapacity;
        this.availableSDCardMemory = availableSDCardMemory;
        this.totalSDCardMemory = totalSDCardMemory;
        this.storageEncryptionStatus = storageEncryptionStatus;
        this.isCompromised = isCompromised;
        this.isPassCodeCompliant = isPassCodeCompliant;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.isTablet = isTablet;
        this.isDeviceAdminActivated = isDeviceAdminActivated;
        this.androidDeviceId = androidDeviceId;
        this.wiFiMAC = wiFiMAC;
        this.samsungBackwardLicenceKeyHash = samsungBackwardLicenceKeyHash;
        this.isDeviceOwner = isDeviceOwner;
        this.hasRequiredPermissions = hasRequiredPermissions;
        this.isRootingAppPresent = isRootingAppPresent;
        this.isDangerousAppDetected = isDangerousAppDetected;
        this.isRootingCloakingAppDetected = isRootingCloakingAppDetected;
        this.isRomModified = isRomModified;
        this.isSystemPropertyModified = isSystemPropertyModified;
        this.isDangerousBinaryDetected = isDangerousBinaryDetected;
        this.isWritingInDangerousPathAllowed = isWritingInDangerousPathAllowed;
        this.samsungKpeLicenceKeyHash = samsungKpeLicenceKeyHash;
        this.samsungBackwardLicenceKeySha256 = samsungBackwardLicenceKeySha256;
        this.samsungKpeLicenceKeySha256 = samsungKpeLicenceKeySha256;
        this.isPasscodeResetTokenActive = isPasscodeResetTokenActive;
        this.isPushManagerClientSystem = isPushManagerClientSystem;
    }

    // Default-argument constructor: each set bit in the two masks replaces the matching argument with its default value.
    public DeviceInformation(String serialNumber, String imei, boolean isOnRoamingNetwork, boolean isCameraAvailable, String manufacturer, String modelRef, boolean isDeviceLocked, String simIsoCountryCode, String simNetworkOperatorName, String currentNetworkOperatorName, String networkTypeUsed, String iccid, String simState, String imsi, String phoneNumber, String licenseKey, String osVersion, String osBuildVersion, boolean isWiFiEnabled, long totalInternalMemory, long availableInternalMemory, long memoryCapacity, long availableSDCardMemory, long totalSDCardMemory, String storageEncryptionStatus, boolean isCompromised, boolean isPassCodeCompliant, int screenHeight, int screenWidth, boolean isTablet, boolean isDeviceAdminActivated, String androidDeviceId, String wiFiMAC, String samsungBackwardLicenceKeyHash, boolean isDeviceOwner, boolean hasRequiredPermissions, boolean isRootingAppPresent, boolean isDangerousAppDetected, boolean isRootingCloakingAppDetected, boolean isRomModified, boolean isSystemPropertyModified, boolean isDangerousBinaryDetected, boolean isWritingInDangerousPathAllowed, String samsungKpeLicenceKeyHash, String samsungBackwardLicenceKeySha256, String samsungKpeLicenceKeySha256, boolean isPasscodeResetTokenActive, boolean isPushManagerClientSystem, int mask0, int mask1, DefaultConstructorMarker marker) {
        // Bits 0x1 through 0x80000000 of mask0 map in order to serialNumber through
        // androidDeviceId, and bits 0x1 through 0x8000 of mask1 map to wiFiMAC through
        // isPushManagerClientSystem. For example, mask0 = 0x3 and mask1 = 0x8000 replace
        // serialNumber and imei with empty strings and isPushManagerClientSystem with false, and
        // pass every other argument through. The top mask0 bit is the int sign bit, so any
        // negative mask0 defaults androidDeviceId. The marker argument is never read.
        this((mask0 & 1) != 0 ? "" : serialNumber,
                (mask0 & 2) != 0 ? "" : imei,
                (mask0 & 4) != 0 ? false : isOnRoamingNetwork,
                (mask0 & 8) != 0 ? false : isCameraAvailable,
                (mask0 & 0x10) != 0 ? "" : manufacturer,
                (mask0 & 0x20) != 0 ? "" : modelRef,
                (mask0 & 0x40) != 0 ? false : isDeviceLocked,
                (mask0 & 0x80) != 0 ? "" : simIsoCountryCode,
                (mask0 & 0x100) != 0 ? "" : simNetworkOperatorName,
                (mask0 & 0x200) != 0 ? "" : currentNetworkOperatorName,
                (mask0 & 0x400) != 0 ? "" : networkTypeUsed,
                (mask0 & 0x800) != 0 ? "" : iccid,
                (mask0 & 0x1000) != 0 ? "" : simState,
                (mask0 & 0x2000) != 0 ? "" : imsi,
                (mask0 & 0x4000) != 0 ? "" : phoneNumber,
                (mask0 & 0x8000) != 0 ? "" : licenseKey,
                (mask0 & 0x10000) != 0 ? "" : osVersion,
                (mask0 & 0x20000) != 0 ? "" : osBuildVersion,
                (mask0 & 0x40000) != 0 ? false : isWiFiEnabled,
                (mask0 & 0x80000) != 0 ? 0L : totalInternalMemory,
                (mask0 & 0x100000) != 0 ? 0L : availableInternalMemory,
                (mask0 & 0x200000) != 0 ? 0L : memoryCapacity,
                (mask0 & 0x400000) != 0 ? 0L : availableSDCardMemory,
                (mask0 & 0x800000) != 0 ? 0L : totalSDCardMemory,
                (mask0 & 0x1000000) != 0 ? "" : storageEncryptionStatus,
                (mask0 & 0x2000000) != 0 ? false : isCompromised,
                (mask0 & 0x4000000) != 0 ? false : isPassCodeCompliant,
                (mask0 & 0x8000000) != 0 ? 0 : screenHeight,
                (mask0 & 0x10000000) != 0 ? 0 : screenWidth,
                (mask0 & 0x20000000) != 0 ? false : isTablet,
                (mask0 & 0x40000000) != 0 ? false : isDeviceAdminActivated,
                (mask0 & 0x80000000) != 0 ? "" : androidDeviceId,
                (mask1 & 1) != 0 ? "" : wiFiMAC,
                (mask1 & 2) != 0 ? "" : samsungBackwardLicenceKeyHash,
                (mask1 & 4) != 0 ? false : isDeviceOwner,
                (mask1 & 8) != 0 ? false : hasRequiredPermissions,
                (mask1 & 0x10) != 0 ? false : isRootingAppPresent,
                (mask1 & 0x20) != 0 ? false : isDangerousAppDetected,
                (mask1 & 0x40) != 0 ? false : isRootingCloakingAppDetected,
                (mask1 & 0x80) != 0 ? false : isRomModified,
                (mask1 & 0x100) != 0 ? false : isSystemPropertyModified,
                (mask1 & 0x200) != 0 ? false : isDangerousBinaryDetected,
                (mask1 & 0x400) != 0 ? false : isWritingInDangerousPathAllowed,
                (mask1 & 0x800) != 0 ? "" : samsungKpeLicenceKeyHash,
                (mask1 & 0x1000) != 0 ? "" : samsungBackwardLicenceKeySha256,
                (mask1 & 0x2000) != 0 ? "" : samsungKpeLicenceKeySha256,
                (mask1 & 0x4000) != 0 ? false : isPasscodeResetTokenActive,
                (mask1 & 0x8000) != 0 ? false : isPushManagerClientSystem);
    }

    /**
     * Returns the stored text unchanged; the class does not interpret the encryption status.
     */
    @NotNull
    public final String getStorageEncryptionStatus() {
        return this.storageEncryptionStatus;
    }

    @Nullable
    public final String getSamsungBackwardLicenceKeySha256() {
        return this.samsungBackwardLicenceKeySha256;
    }

    /**
     * Accepts null, unlike the setters for non-nullable strings. Storing null makes this field's
     * hashCode term 0.
     */
    public final void setSamsungBackwardLicenceKeySha256(@Nullable String value) {
        this.samsungBackwardLicenceKeySha256 = value;
    }

    /**
     * Returns the current time as text, read fresh on each call. It does not depend on any field
     * of this object and takes no part in equals, hashCode or toString.
     */
    @NotNull
    public final String getCurrentTimestamp() {
        // java.time.Instant exists on Android only from API 26, the O release, so older devices
        // take the DateFormat branch. Instant.toString gives an ISO-8601 UTC value with date and
        // time together and a trailing Z.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String instantNow = Instant.now().toString();
            Intrinsics.checkNotNull(instantNow);
            return instantNow;
        } else {
            // getTimeInstance formats only the time of day, in the default locale's style, with no
            // date. The two branches therefore return text of different shapes, and a caller that
            // parses the result must accept both.
            DateFormat timeFormat = DateFormat.getTimeInstance();
            // Setting the formatter's zone keeps the fallback time out of the device's local zone.
            // TimeZone.getTimeZone returns GMT for an ID it cannot parse, so the result is in GMT
            // either way.
            timeFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
            String dateTime = timeFormat.format(new Date());
            Intrinsics.checkNotNull(dateTime);
            return dateTime;
        }
    }

    public final void setSamsungKpeLicenceKeyHash(@Nullable String str) {
        this.samsungKpeLicenceKeyHash = str;
    }

    @Nullable
    public final String getSamsungKpeLicenceKeyHash() {
        return this.samsungKpeLicenceKeyHash;
    }

    public final long getTotalInternalMemory() {
        return this.totalInternalMemory;
    }

    public final void setSamsungKpeLicenceKeySha256(@Nullable String str) {
        this.samsungKpeLicenceKeySha256 = str;
    }

    @Nullable
    public final String getSamsungKpeLicenceKeySha256() {
        return this.samsungKpeLicenceKeySha256;
    }

    public final long getTotalSDCardMemory() {
        return this.totalSDCardMemory;
    }

    /**
     * No bounds are enforced. hashCode adds the int directly, so a value of 1080 contributes 1080
     * before the later multiplications by 31.
     */
    public final void setScreenHeight(int i) {
        this.screenHeight = i;
    }

    @NotNull
    public final String getWiFiMAC() {
        return this.wiFiMAC;
    }

    public final void setScreenWidth(int i) {
        this.screenWidth = i;
    }

    public final boolean isCameraAvailable() {
        return this.isCameraAvailable;
    }

    /**
     * Non-null setters throw on null before writing, so a rejected call leaves the old value in
     * place; an empty string is accepted.
     */
    public final void setSerialNumber(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.serialNumber = str;
    }

    public final boolean isCompromised() {
        return this.isCompromised;
    }

    public final void setSimIsoCountryCode(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.simIsoCountryCode = str;
    }

    public final boolean isDangerousAppDetected() {
        return this.isDangerousAppDetected;
    }

    public final void setSimNetworkOperatorName(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.simNetworkOperatorName = str;
    }

    public final boolean isDangerousBinaryDetected() {
        return this.isDangerousBinaryDetected;
    }

    public final void setSimState(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.simState = str;
    }

    public final boolean isDeviceAdminActivated() {
        return this.isDeviceAdminActivated;
    }

    public final void setStorageEncryptionStatus(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.storageEncryptionStatus = str;
    }

    public final boolean isDeviceLocked() {
        return this.isDeviceLocked;
    }

    /**
     * Boolean properties are read with isX() and written with setX(), for example
     * isSystemPropertyModified and setSystemPropertyModified. hasRequiredPermissions differs: it
     * is read under that name and written with setHasRequiredPermissions.
     */
    public final void setSystemPropertyModified(boolean z) {
        this.isSystemPropertyModified = z;
    }

    public final boolean isDeviceOwner() {
        return this.isDeviceOwner;
    }

    public final void setTablet(boolean z) {
        this.isTablet = z;
    }

    public final boolean isOnRoamingNetwork() {
        return this.isOnRoamingNetwork;
    }

    /**
     * Changing any field, this one included, changes hashCode. An instance must therefore not be
     * changed while it is a key in a HashMap or an element of a HashSet, or lookups will no longer
     * find it.
     */
    public final void setTotalInternalMemory(long j) {
        this.totalInternalMemory = j;
    }

    public final boolean isPassCodeCompliant() {
        return this.isPassCodeCompliant;
    }

    public final void setTotalSDCardMemory(long j) {
        this.totalSDCardMemory = j;
    }

    public final boolean isPasscodeResetTokenActive() {
        return this.isPasscodeResetTokenActive;
    }

    public final void setWiFiEnabled(boolean z) {
        this.isWiFiEnabled = z;
    }

    public final boolean isPushManagerClientSystem() {
        return this.isPushManagerClientSystem;
    }

    public final void setWiFiMAC(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.wiFiMAC = str;
    }

    public final boolean isRomModified() {
        return this.isRomModified;
    }

    public final void setWritingInDangerousPathAllowed(boolean z) {
        this.isWritingInDangerousPathAllowed = z;
    }

    public final boolean isRootingAppPresent() {
        return this.isRootingAppPresent;
    }

    public final boolean isRootingCloakingAppDetected() {
        return this.isRootingCloakingAppDetected;
    }

    public final boolean isSystemPropertyModified() {
        return this.isSystemPropertyModified;
    }

    public final boolean isTablet() {
        return this.isTablet;
    }

    public final boolean isWiFiEnabled() {
        return this.isWiFiEnabled;
    }

    public final boolean isWritingInDangerousPathAllowed() {
        return this.isWritingInDangerousPathAllowed;
    }

    public final void setAndroidDeviceId(@Nullable String str) {
        this.androidDeviceId = str;
    }

    /**
     * Stores the value without comparing it to the total set by setTotalInternalMemory, so callers
     * setting both can do so in either order.
     */
    public final void setAvailableInternalMemory(long j) {
        this.availableInternalMemory = j;
    }

    public final void setAvailableSDCardMemory(long j) {
        this.availableSDCardMemory = j;
    }

    @Nullable
    public final String getAndroidDeviceId() {
        return this.androidDeviceId;
    }

    public final void setCameraAvailable(boolean z) {
        this.isCameraAvailable = z;
    }

    public final long getAvailableInternalMemory() {
        return this.availableInternalMemory;
    }

    /**
     * Only records this value; it neither sets nor clears the individual detection flags, and
     * changing those flags does not update it.
     */
    public final void setCompromised(boolean z) {
        this.isCompromised = z;
    }

    public final long getAvailableSDCardMemory() {
        return this.availableSDCardMemory;
    }

    public final void setCurrentNetworkOperatorName(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.currentNetworkOperatorName = str;
    }

    @NotNull
    public final String getCurrentNetworkOperatorName() {
        return this.currentNetworkOperatorName;
    }

    public final void setDangerousAppDetected(boolean z) {
        this.isDangerousAppDetected = z;
    }

    public final boolean hasRequiredPermissions() {
        return this.hasRequiredPermissions;
    }

    public final void setDangerousBinaryDetected(boolean z) {
        this.isDangerousBinaryDetected = z;
    }

    @NotNull
    public final String getIccid() {
        return this.iccid;
    }

    public final void setDeviceAdminActivated(boolean z) {
        this.isDeviceAdminActivated = z;
    }

    @NotNull
    public final String getImei() {
        return this.imei;
    }

    public final void setDeviceLocked(boolean z) {
        this.isDeviceLocked = z;
    }

    @NotNull
    public final String getImsi() {
        return this.imsi;
    }

    public final void setDeviceOwner(boolean z) {
        this.isDeviceOwner = z;
    }

    @NotNull
    public final String getLicenseKey() {
        return this.licenseKey;
    }

    public final void setHasRequiredPermissions(boolean z) {
        this.hasRequiredPermissions = z;
    }

    @NotNull
    public final String getManufacturer() {
        return this.manufacturer;
    }

    public final void setIccid(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.iccid = str;
    }

    public final long getMemoryCapacity() {
        return this.memoryCapacity;
    }

    public final void setImei(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.imei = str;
    }

    @NotNull
    public final String getModelRef() {
        return this.modelRef;
    }

    public final void setImsi(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.imsi = str;
    }

    @NotNull
    public final String getNetworkTypeUsed() {
        return this.networkTypeUsed;
    }

    public final void setManufacturer(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.manufacturer = str;
    }

    @NotNull
    public final String getOsBuildVersion() {
        return this.osBuildVersion;
    }

    public final void setModelRef(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.modelRef = str;
    }

    @NotNull
    public final String getOsVersion() {
        return this.osVersion;
    }

    public final void setNetworkTypeUsed(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.networkTypeUsed = str;
    }

    @NotNull
    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final void setOnRoamingNetwork(boolean z) {
        this.isOnRoamingNetwork = z;
    }

    @Nullable
    public final String getSamsungBackwardLicenceKeyHash() {
        return this.samsungBackwardLicenceKeyHash;
    }

    public final void setOsBuildVersion(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.osBuildVersion = str;
    }

    public final void setOsVersion(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.osVersion = str;
    }

    public final void setPassCodeCompliant(boolean z) {
        this.isPassCodeCompliant = z;
    }

    public final void setPasscodeResetTokenActive(boolean z) {
        this.isPasscodeResetTokenActive = z;
    }

    public final void setPhoneNumber(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.phoneNumber = str;
    }

    public final void setPushManagerClientSystem(boolean z) {
        this.isPushManagerClientSystem = z;
    }

    public final int getScreenHeight() {
        return this.screenHeight;
    }

    public final void setRomModified(boolean z) {
        this.isRomModified = z;
    }

    public final int getScreenWidth() {
        return this.screenWidth;
    }

    public final void setRootingAppPresent(boolean z) {
        this.isRootingAppPresent = z;
    }

    @NotNull
    public final String getSerialNumber() {
        return this.serialNumber;
    }

    public final void setRootingCloakingAppDetected(boolean z) {
        this.isRootingCloakingAppDetected = z;
    }

    @NotNull
    public final String getSimIsoCountryCode() {
        return this.simIsoCountryCode;
    }

    @NotNull
    public final String getSimNetworkOperatorName() {
        return this.simNetworkOperatorName;
    }

    @NotNull
    public final String getSimState() {
        return this.simState;
    }

    /**
     * The five String setters for nullable fields (this one, setAndroidDeviceId and the other
     * three samsung setters) are the only String setters without a null check.
     */
    public final void setSamsungBackwardLicenceKeyHash(@Nullable String str) {
        this.samsungBackwardLicenceKeyHash = str;
    }

    /**
     * Starts with an identity shortcut and an instanceof test, which also returns false for null;
     * because the class is final, no subclass can break symmetry. Every field is then compared in
     * declaration order, and the first mismatch returns false.
     */
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceInformation)) {
            return false;
        }
        DeviceInformation deviceInformation = (DeviceInformation) obj;
        // Strings are compared with Intrinsics.areEqual, which returns true for two nulls and
        // otherwise calls equals, so nullable fields raise no NullPointerException. Primitives are
        // compared with !=, so memory sizes and screen sizes must match exactly.
        if (!Intrinsics.areEqual(this.serialNumber, deviceInformation.serialNumber) || !Intrinsics.areEqual(this.imei, deviceInformation.imei) || this.isOnRoamingNetwork != deviceInformation.isOnRoamingNetwork || this.isCameraAvailable != deviceInformation.isCameraAvailable || !Intrinsics.areEqual(this.manufacturer, deviceInformation.manufacturer) || !Intrinsics.areEqual(this.modelRef, deviceInformation.modelRef) || this.isDeviceLocked != deviceInformation.isDeviceLocked || !Intrinsics.areEqual(this.simIsoCountryCode, deviceInformation.simIsoCountryCode) || !Intrinsics.areEqual(this.simNetworkOperatorName, deviceInformation.simNetworkOperatorName) || !Intrinsics.areEqual(this.currentNetworkOperatorName, deviceInformation.currentNetworkOperatorName) || !Intrinsics.areEqual(this.networkTypeUsed, deviceInformation.networkTypeUsed) || !Intrinsics.areEqual(this.iccid, deviceInformation.iccid) || !Intrinsics.areEqual(this.simState, deviceInformation.simState) || !Intrinsics.areEqual(this.imsi, deviceInformation.imsi) || !Intrinsics.areEqual(this.phoneNumber, deviceInformation.phoneNumber) || !Intrinsics.areEqual(this.licenseKey, deviceInformation.licenseKey) || !Intrinsics.areEqual(this.osVersion, deviceInformation.osVersion) || !Intrinsics.areEqual(this.osBuildVersion, deviceInformation.osBuildVersion) || this.isWiFiEnabled != deviceInformation.isWiFiEnabled || this.totalInternalMemory != deviceInformation.totalInternalMemory || this.availableInternalMemory != deviceInformation.availableInternalMemory || this.memoryCapacity != deviceInformation.memoryCapacity || this.availableSDCardMemory != deviceInformation.availableSDCardMemory || this.totalSDCardMemory != deviceInformation.totalSDCardMemory || !Intrinsics.areEqual(this.storageEncryptionStatus, deviceInformation.storageEncryptionStatus) || this.isCompromised != deviceInformation.isCompromised || this.isPassCodeCompliant != deviceInformation.isPassCodeCompliant || this.screenHeight != deviceInformation.screenHeight || this.screenWidth != deviceInformation.screenWidth || this.isTablet != deviceInformation.isTablet || this.isDeviceAdminActivated != deviceInformation.isDeviceAdminActivated || !Intrinsics.areEqual(this.androidDeviceId, deviceInformation.androidDeviceId) || !Intrinsics.areEqual(this.wiFiMAC, deviceInformation.wiFiMAC) || !Intrinsics.areEqual(this.samsungBackwardLicenceKeyHash, deviceInformation.samsungBackwardLicenceKeyHash) || this.isDeviceOwner != deviceInformation.isDeviceOwner || this.hasRequiredPermissions != deviceInformation.hasRequiredPermissions || this.isRootingAppPresent != deviceInformation.isRootingAppPresent || this.isDangerousAppDetected != deviceInformation.isDangerousAppDetected || this.isRootingCloakingAppDetected != deviceInformation.isRootingCloakingAppDetected || this.isRomModified != deviceInformation.isRomModified || this.isSystemPropertyModified != deviceInformation.isSystemPropertyModified || this.isDangerousBinaryDetected != deviceInformation.isDangerousBinaryDetected || this.isWritingInDangerousPathAllowed != deviceInformation.isWritingInDangerousPathAllowed || !Intrinsics.areEqual(this.samsungKpeLicenceKeyHash, deviceInformation.samsungKpeLicenceKeyHash) || !Intrinsics.areEqual(this.samsungBackwardLicenceKeySha256, deviceInformation.samsungBackwardLicenceKeySha256) || !Intrinsics.areEqual(this.samsungKpeLicenceKeySha256, deviceInformation.samsungKpeLicenceKeySha256) || this.isPasscodeResetTokenActive != deviceInformation.isPasscodeResetTokenActive || this.isPushManagerClientSystem != deviceInformation.isPushManagerClientSystem) {
            return false;
        }
        return true;
    }

    /**
     * Folds every field in declaration order as h = h * 31 + fieldHash, with int overflow wrapping
     * silently, so equal objects always give equal values. Booleans add 1231 for true and 1237 for
     * false. Longs add their high and low 32 bits XORed, so 4294967296L adds 1. Ints add
     * themselves, and a null nullable string adds 0. A new field must be added both here and in
     * equals, or equal objects could hash differently.
     */
    public int hashCode() {
        return ((((((((((((((((((((((((((((((((((((((((((((((this.serialNumber.hashCode()
                * 31 + this.imei.hashCode())
                * 31 + Boolean.hashCode(this.isOnRoamingNetwork))
                * 31 + Boolean.hashCode(this.isCameraAvailable))
                * 31 + this.manufacturer.hashCode())
                * 31 + this.modelRef.hashCode())
                * 31 + Boolean.hashCode(this.isDeviceLocked))
                * 31 + this.simIsoCountryCode.hashCode())
                * 31 + this.simNetworkOperatorName.hashCode())
                * 31 + this.currentNetworkOperatorName.hashCode())
                * 31 + this.networkTypeUsed.hashCode())
                * 31 + this.iccid.hashCode())
                * 31 + this.simState.hashCode())
                * 31 + this.imsi.hashCode())
                * 31 + this.phoneNumber.hashCode())
                * 31 + this.licenseKey.hashCode())
                * 31 + this.osVersion.hashCode())
                * 31 + this.osBuildVersion.hashCode())
                * 31 + Boolean.hashCode(this.isWiFiEnabled))
                * 31 + Long.hashCode(this.totalInternalMemory))
                * 31 + Long.hashCode(this.availableInternalMemory))
                * 31 + Long.hashCode(this.memoryCapacity))
                * 31 + Long.hashCode(this.availableSDCardMemory))
                * 31 + Long.hashCode(this.totalSDCardMemory))
                * 31 + this.storageEncryptionStatus.hashCode())
                * 31 + Boolean.hashCode(this.isCompromised))
                * 31 + Boolean.hashCode(this.isPassCodeCompliant))
                * 31 + this.screenHeight)
                * 31 + this.screenWidth)
                * 31 + Boolean.hashCode(this.isTablet))
                * 31 + Boolean.hashCode(this.isDeviceAdminActivated))
                * 31 + (this.androidDeviceId == null ? 0 : this.androidDeviceId.hashCode()))
                * 31 + this.wiFiMAC.hashCode())
                * 31 + (this.samsungBackwardLicenceKeyHash == null ? 0 : this.samsungBackwardLicenceKeyHash.hashCode()))
                * 31 + Boolean.hashCode(this.isDeviceOwner))
                * 31 + Boolean.hashCode(this.hasRequiredPermissions))
                * 31 + Boolean.hashCode(this.isRootingAppPresent))
                * 31 + Boolean.hashCode(this.isDangerousAppDetected))
                * 31 + Boolean.hashCode(this.isRootingCloakingAppDetected))
                * 31 + Boolean.hashCode(this.isRomModified))
                * 31 + Boolean.hashCode(this.isSystemPropertyModified))
                * 31 + Boolean.hashCode(this.isDangerousBinaryDetected))
                * 31 + Boolean.hashCode(this.isWritingInDangerousPathAllowed))
                * 31 + (this.samsungKpeLicenceKeyHash == null ? 0 : this.samsungKpeLicenceKeyHash.hashCode()))
                * 31 + (this.samsungBackwardLicenceKeySha256 == null ? 0 : this.samsungBackwardLicenceKeySha256.hashCode()))
                * 31 + (this.samsungKpeLicenceKeySha256 == null ? 0 : this.samsungKpeLicenceKeySha256.hashCode()))
                * 31 + Boolean.hashCode(this.isPasscodeResetTokenActive))
                * 31 + Boolean.hashCode(this.isPushManagerClientSystem);
    }

    /**
     * Prints every field as name=value in declaration order, with values unchanged, so imei, imsi,
     * phoneNumber and licenseKey appear in full wherever this text is logged; null nullable fields
     * print as null.
     */
    @NotNull
    public String toString() {
        return "DeviceInformation(serialNumber=" + this.serialNumber + ", imei=" + this.imei + ", isOnRoamingNetwork=" + this.isOnRoamingNetwork + ", isCameraAvailable=" + this.isCameraAvailable + ", manufacturer=" + this.manufacturer + ", modelRef=" + this.modelRef + ", isDeviceLocked=" + this.isDeviceLocked + ", simIsoCountryCode=" + this.simIsoCountryCode + ", simNetworkOperatorName=" + this.simNetworkOperatorName + ", currentNetworkOperatorName=" + this.currentNetworkOperatorName + ", networkTypeUsed=" + this.networkTypeUsed + ", iccid=" + this.iccid + ", simState=" + this.simState + ", imsi=" + this.imsi + ", phoneNumber=" + this.phoneNumber + ", licenseKey=" + this.licenseKey + ", osVersion=" + this.osVersion + ", osBuildVersion=" + this.osBuildVersion + ", isWiFiEnabled=" + this.isWiFiEnabled + ", totalInternalMemory=" + this.totalInternalMemory + ", availableInternalMemory=" + this.availableInternalMemory + ", memoryCapacity=" + this.memoryCapacity + ", availableSDCardMemory=" + this.availableSDCardMemory + ", totalSDCardMemory=" + this.totalSDCardMemory + ", storageEncryptionStatus=" + this.storageEncryptionStatus + ", isCompromised=" + this.isCompromised + ", isPassCodeCompliant=" + this.isPassCodeCompliant + ", screenHeight=" + this.screenHeight + ", screenWidth=" + this.screenWidth + ", isTablet=" + this.isTablet + ", isDeviceAdminActivated=" + this.isDeviceAdminActivated + ", androidDeviceId=" + this.androidDeviceId + ", wiFiMAC=" + this.wiFiMAC + ", samsungBackwardLicenceKeyHash=" + this.samsungBackwardLicenceKeyHash + ", isDeviceOwner=" + this.isDeviceOwner + ", hasRequiredPermissions=" + this.hasRequiredPermissions + ", isRootingAppPresent=" + this.isRootingAppPresent + ", isDangerousAppDetected=" + this.isDangerousAppDetected + ", isRootingCloakingAppDetected=" + this.isRootingCloakingAppDetected + ", isRomModified=" + this.isRomModified + ", isSystemPropertyModified=" + this.isSystemPropertyModified + ", isDangerousBinaryDetected=" + this.isDangerousBinaryDetected + ", isWritingInDangerousPathAllowed=" + this.isWritingInDangerousPathAllowed + ", samsungKpeLicenceKeyHash=" + this.samsungKpeLicenceKeyHash + ", samsungBackwardLicenceKeySha256=" + this.samsungBackwardLicenceKeySha256 + ", samsungKpeLicenceKeySha256=" + this.samsungKpeLicenceKeySha256 + ", isPasscodeResetTokenActive=" + this.isPasscodeResetTokenActive + ", isPushManagerClientSystem=" + this.isPushManagerClientSystem + ')';
    }
}
