/*
 * Holds one access point's settings in mutable fields and converts them into three target types,
 * one per converter method. Each converter builds a new target object, passes field values to its
 * setters, and derives two values on the way: the joined operator numeric from getOperatorNumeric,
 * and, in the sync form only, a numeric authentication code from AuthTypeMapper. The other two
 * forms write the enum values as text instead. Setters can be called in any order before
 * converting, since each converter reads the fields as they are at the time of the call. Equality,
 * hashing and toString cover all twenty-one fields.
 */
package app.activesync;

import app.config.ApnSetting2;
import app.dataplan.type.IpVersion;
import app.dataplan.type.PapChapType;
import app.dataplan.type.SimIdentityType;
import app.profile.ApnSettings2;
import app.settings.ApnEntry;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Final class with no getters; the field values leave only through the three converters and
 * through toString, equals and hashCode.
 */
public final class Apn {
    /**
     * A single shared mapper with no fields of its own, so every Apn can use it in toSyncApn
     * without creating one.
     */
    public static final AuthTypeMapper authTypeMapper = new AuthTypeMapper(null);

    /**
     * Assigned only by the constructors because there is no setter for it, so it stays fixed for
     * the object's life; each converter passes it on unchanged.
     */
    private int id;
    private String profileName;
    private String apnName;
    /**
     * May be null: the string-based forms then receive the text "null", and the sync form receives
     * code 0.
     */
    private PapChapType authenticationType;
    private String mcc;
    private String mnc;
    private String mmsProxyAddress;
    private int mmsProxyPort;
    private String mmscUri;
    private SimIdentityType mvnoType;
    private String password;
    private String proxyAddress;
    private int proxyPort;
    private String serverAddress;
    private IpVersion roamingProtocol;
    private IpVersion protocol;
    /**
     * Kept as a plain int and passed unchanged to all three forms, with no range check here.
     */
    private int apnType;
    private String userName;
    private boolean isCarrierEnabled;
    private String carrierId;
    private int networkType;

    /**
     * Stores every argument exactly as given with no null checks, so any reference field may be
     * null and every converter must cope with that.
     */
    public Apn(int id, String profileName, String apnName, PapChapType authenticationType, String mcc, String mnc, String mmsProxyAddress, int mmsProxyPort, String mmscUri, SimIdentityType mvnoType, String password, String proxyAddress, int proxyPort, String serverAddress, IpVersion roamingProtocol, IpVersion protocol, int apnType, String userName, boolean isCarrierEnabled, String carrierId, int networkType) {
        this.id = id;
        this.profileName = profileName;
        this.apnName = apnName;
        this.authenticationType = authenticationType;
        this.mcc = mcc;
        this.mnc = mnc;
        this.mmsProxyAddress = mmsProxyAddress;
        this.mmsProxyPort = mmsProxyPort;
        this.mmscUri = mmscUri;
        this.mvnoType = mvnoType;
        this.password = password;
        this.proxyAddress = proxyAddress;
        this.proxyPort = proxyPort;
        this.serverAddress = serverAddress;
        this.roamingProtocol = roamingProtocol;
        this.protocol = protocol;
        this.apnType = apnType;
        this.userName = userName;
        this.isCarrierEnabled = isCarrierEnabled;
        this.carrierId = carrierId;
        this.networkType = networkType;
    }

    /**
     * Kotlin default-argument constructor: each set bit in mask replaces one parameter with its
     * default (0, null or false), in parameter order from bit 1 up to bit 1048576 for networkType.
     * For example, mask 3 sets bits 1 and 2, giving id 0 and profileName null while the other
     * arguments are kept.
     */
    public /* synthetic */ Apn(int id, String profileName, String apnName, PapChapType authenticationType, String mcc, String mnc, String mmsProxyAddress, int mmsProxyPort, String mmscUri, SimIdentityType mvnoType, String password, String proxyAddress, int proxyPort, String serverAddress, IpVersion roamingProtocol, IpVersion protocol, int apnType, String userName, boolean isCarrierEnabled, String carrierId, int networkType, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? null : profileName, (mask & 4) != 0 ? null : apnName, (mask & 8) != 0 ? null : authenticationType, (mask & 16) != 0 ? null : mcc, (mask & 32) != 0 ? null : mnc, (mask & 64) != 0 ? null : mmsProxyAddress, (mask & 128) != 0 ? 0 : mmsProxyPort, (mask & 256) != 0 ? null : mmscUri, (mask & 512) != 0 ? null : mvnoType, (mask & 1024) != 0 ? null : password, (mask & 2048) != 0 ? null : proxyAddress, (mask & 4096) != 0 ? 0 : proxyPort, (mask & 8192) != 0 ? null : serverAddress, (mask & 16384) != 0 ? null : roamingProtocol, (mask & 32768) != 0 ? null : protocol, (mask & 65536) != 0 ? 0 : apnType, (mask & 131072) != 0 ? null : userName, (mask & 262144) != 0 ? false : isCarrierEnabled, (mask & 524288) != 0 ? null : carrierId, (mask & 1048576) != 0 ? 0 : networkType);
    }

    public static final class AuthTypeMapper {
        private AuthTypeMapper() {
        }

        public AuthTypeMapper(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Static entry point that takes the mapper as an explicit argument, which is how toSyncApn
         * reaches the private authTypeCode through the shared instance.
         */
        public static final int mapAuthType(AuthTypeMapper mapper, PapChapType authType) {
            return mapper.authTypeCode(authType);
        }

        private int authTypeCode(PapChapType authType) {
            // This check has to come first, because a switch on a null enum reference throws
            // NullPointerException.
            if (authType == null) {
                return 0;
            }

            // For example, PAPOrCHAP gives 3. None and any constant not listed fall through to 0,
            // the same as null, so the code 0 cannot tell "no authentication" apart from "not
            // set".
            switch (authType) {
                case PAP:
                    return 1;
                case CHAP:
                    return 2;
                case PAPOrCHAP:
                    return 3;
                case None:
                default:
                    return 0;
            }
        }
    }
    /**
     * Concatenates the two codes with no padding or validation; for example, mcc "310" and mnc
     * "410" give "310410". If either part is null, the result is an empty string rather than half
     * a value.
     */
    private String getOperatorNumeric() {
        String mcc = this.mcc;
        if (mcc == null) {
            return "";
        }
        String mnc = this.mnc;
        if (mnc == null) {
            return "";
        }

        return mcc + mnc;
    }
    /**
     * Unlike the record form, this form carries networkType but not serverAddress; the
     * device-owner APN has no carrierId either. It passes the carrier flag as a boolean rather
     * than 1 or 0. ApnSetting2's fields are named apart from what OverrideApnManager reads them
     * as, so each value goes to the field that it reads as that value.
     */
    public final ApnSetting2 toProtoApn() {
        // A new target is built on each call, so repeated calls return separate objects.
        ApnSetting2 setting = new ApnSetting2();
        setting.setName(this.profileName);
        setting.setApnId(this.id);
        setting.setApn(this.apnName);
        // String.valueOf on a null enum yields the four-character text "null", not a null
        // reference. Otherwise it yields the constant's toString text.
        setting.setAuthenticationType(String.valueOf(this.authenticationType));
        setting.setEnabled(this.isCarrierEnabled);
        setting.setMvnoValue(this.mmsProxyAddress);
        setting.setMcc(this.mmsProxyPort);
        setting.setMnc(this.mmscUri);
        setting.setMvnoType(String.valueOf(this.mvnoType));
        // Receives the joined mcc and mnc, which is empty when either of them is null.
        setting.setProxyAddress(getOperatorNumeric());
        setting.setPassword(this.password);
        setting.setUsername(this.proxyAddress);
        setting.setMtu(this.proxyPort);
        setting.setRoamingProtocol(String.valueOf(this.roamingProtocol));
        setting.setProtocol(String.valueOf(this.protocol));
        setting.setOptions(this.apnType);
        setting.setMmsProxy(this.userName);
        // networkType reaches only this form.
        setting.setFlags(this.networkType);
        return setting;
    }

    /**
     * The sync form omits mvnoType, the carrier flag, carrierId, networkType and the joined
     * operator numeric. It sends mcc and mnc separately, and no server address or protocols, which
     * ApnHelper does not set. ApnEntry's fields are named apart from what ApnHelper reads them as,
     * so each value goes to the field that it reads as that value.
     */
    public final ApnEntry toSyncApn() {
        ApnEntry entry = new ApnEntry();
        entry.setApnName(this.profileName);
        entry.setRowId(this.id);
        entry.setDisplayName(this.apnName);
        // Sends the numeric code from AuthTypeMapper rather than the enum text that the other two
        // forms use.
        entry.setAuthType(AuthTypeMapper.mapAuthType(authTypeMapper, this.authenticationType));
        entry.setRoamingProtocol(this.mcc);
        entry.setMcc(this.mnc);
        entry.setMnc(this.mmsProxyAddress);
        entry.setBearer(this.mmsProxyPort);
        entry.setApnProxy(this.mmscUri);
        entry.setProtocolType(this.password);
        entry.setOperatorNumeric(this.proxyAddress);
        entry.setMaxConnections(this.proxyPort);
        entry.setApnType(this.apnType);
        entry.setServer(this.userName);
        return entry;
    }

    /**
     * The record form stores the carrier flag as 1 or 0 and includes serverAddress and the
     * operator numeric. It has no carrierId or networkType. The Sony ApnSettings2's fields are
     * named apart from what ApnManager and ApnProfileList read them as, so each value goes to the
     * field that they read as that value.
     */
    public final ApnSettings2 toRecordApn() {
        ApnSettings2 settings = new ApnSettings2();
        settings.setProxyAddress(this.profileName);
        settings.setBearerType(this.id);
        settings.setCarrierName(this.apnName);
        settings.setAuthTypeCode(String.valueOf(this.authenticationType));
        // The boolean flag becomes 1 for true and 0 for false.
        settings.setMtuValue(this.isCarrierEnabled ? 1 : 0);
        settings.setRoamingProtocol(this.mcc);
        settings.setMnc(this.mnc);
        settings.setMmsPort(this.mmsProxyAddress);
        settings.setMmsProxyPort(this.mmsProxyPort);
        settings.setMmsc(this.mmscUri);
        settings.setSipAddress(String.valueOf(this.mvnoType));
        // Receives the joined operator numeric, not mcc alone.
        settings.setMcc(getOperatorNumeric());
        settings.setMmsUserAgent(this.password);
        settings.setMmsUaProfile(this.proxyAddress);
        settings.setMaxConnections(this.proxyPort);
        settings.setProtocolType(this.serverAddress);
        settings.setRoamingProtocolType(String.valueOf(this.roamingProtocol));
        settings.setServiceInfo(String.valueOf(this.protocol));
        settings.setApnTypeMask(this.apnType);
        settings.setVpnType(this.userName);
        return settings;
    }

    /**
     * Each setter replaces one field with no checks and accepts null for reference types; the
     * change shows up only in conversions made afterward.
     */
    public final void setApnName(String apnName) {
        this.apnName = apnName;
    }

    public final void setApnType(int apnType) {
        this.apnType = apnType;
    }

    public final void setAuthenticationType(PapChapType authenticationType) {
        this.authenticationType = authenticationType;
    }

    public final void setCarrierEnabled(boolean isCarrierEnabled) {
        this.isCarrierEnabled = isCarrierEnabled;
    }

    public final void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public final void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public final void setMmsProxyAddress(String mmsProxyAddress) {
        this.mmsProxyAddress = mmsProxyAddress;
    }

    public final void setMmsProxyPort(int mmsProxyPort) {
        this.mmsProxyPort = mmsProxyPort;
    }

    public final void setMmscUri(String mmscUri) {
        this.mmscUri = mmscUri;
    }

    public final void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public final void setMvnoType(SimIdentityType mvnoType) {
        this.mvnoType = mvnoType;
    }

    public final void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public final void setProtocol(IpVersion protocol) {
        this.protocol = protocol;
    }

    public final void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public final void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    public final void setRoamingProtocol(IpVersion roamingProtocol) {
        this.roamingProtocol = roamingProtocol;
    }

    public final void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints all fields in declaration order; null references print as "null".
        return "Apn(id=" + this.id + ", profileName=" + this.profileName + ", apnName=" + this.apnName + ", authenticationType=" + this.authenticationType + ", mcc=" + this.mcc + ", mnc=" + this.mnc + ", mmsProxyAddress=" + this.mmsProxyAddress + ", mmsProxyPort=" + this.mmsProxyPort + ", mmscUri=" + this.mmscUri + ", mvnoType=" + this.mvnoType + ", password=" + this.password + ", proxyAddress=" + this.proxyAddress + ", proxyPort=" + this.proxyPort + ", serverAddress=" + this.serverAddress + ", roamingProtocol=" + this.roamingProtocol + ", protocol=" + this.protocol + ", apnType=" + this.apnType + ", userName=" + this.userName + ", isCarrierEnabled=" + this.isCarrierEnabled + ", carrierId=" + this.carrierId + ", networkType=" + this.networkType + ")";
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal without any field checks.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Apn)) {
            return false;
        }
        Apn other = (Apn) obj;
        // Primitives and enum fields are compared with ==, which is sufficient for enums because
        // each constant is a single instance. Strings go through Intrinsics.areEqual, which treats
        // two nulls as equal.
        if (this.id != other.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.profileName, other.profileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.apnName, other.apnName)) {
            return false;
        }
        if (this.authenticationType != other.authenticationType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mcc, other.mcc)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mnc, other.mnc)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mmsProxyAddress, other.mmsProxyAddress)) {
            return false;
        }
        if (this.mmsProxyPort != other.mmsProxyPort) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mmscUri, other.mmscUri)) {
            return false;
        }
        if (this.mvnoType != other.mvnoType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, other.password)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.proxyAddress, other.proxyAddress)) {
            return false;
        }
        if (this.proxyPort != other.proxyPort) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverAddress, other.serverAddress)) {
            return false;
        }
        if (this.roamingProtocol != other.roamingProtocol) {
            return false;
        }
        if (this.protocol != other.protocol) {
            return false;
        }
        if (this.apnType != other.apnType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userName, other.userName)) {
            return false;
        }
        if (this.isCarrierEnabled != other.isCarrierEnabled) {
            return false;
        }
        if (!Intrinsics.areEqual(this.carrierId, other.carrierId)) {
            return false;
        }
        return this.networkType == other.networkType;
    }

    @Override
    public int hashCode() {
        int result = this.id;
        // Folds each field in declaration order as result*31 + fieldHash, with null fields
        // contributing 0, so it stays consistent with equals. A field added to one of the two
        // methods must be added to the other.
        return (((((((((((((((((((((((((((((((((((((((result * 31) + (this.profileName == null ? 0 : this.profileName.hashCode())) * 31) + (this.apnName == null ? 0 : this.apnName.hashCode())) * 31) + (this.authenticationType == null ? 0 : this.authenticationType.hashCode())) * 31) + (this.mcc == null ? 0 : this.mcc.hashCode())) * 31) + (this.mnc == null ? 0 : this.mnc.hashCode())) * 31) + (this.mmsProxyAddress == null ? 0 : this.mmsProxyAddress.hashCode())) * 31) + this.mmsProxyPort) * 31) + (this.mmscUri == null ? 0 : this.mmscUri.hashCode())) * 31) + (this.mvnoType == null ? 0 : this.mvnoType.hashCode())) * 31) + (this.password == null ? 0 : this.password.hashCode())) * 31) + (this.proxyAddress == null ? 0 : this.proxyAddress.hashCode())) * 31) + this.proxyPort) * 31) + (this.serverAddress == null ? 0 : this.serverAddress.hashCode())) * 31) + (this.roamingProtocol == null ? 0 : this.roamingProtocol.hashCode())) * 31) + (this.protocol != null ? this.protocol.hashCode() : 0)) * 31) + this.apnType) * 31) + (this.userName == null ? 0 : this.userName.hashCode())) * 31) + Boolean.hashCode(this.isCarrierEnabled)) * 31) + (this.carrierId != null ? this.carrierId.hashCode() : 0)) * 31) + this.networkType;
    }
}
