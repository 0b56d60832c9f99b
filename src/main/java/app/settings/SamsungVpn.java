/*
 * Describes one VPN connection as a mutable value: a VpnType, then name, hostAddress, psk,
 * ipSecIdentifier, login and password strings, and a PPP encryption flag. Any reference field may
 * be null. hashCode counts null as 0, and equals compares strings with Kotlin's null-aware
 * areEqual, so two objects with the same nulls are equal. The no-argument constructor goes through
 * the mask constructor with all eight bits set, which yields all nulls and false.
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SamsungVpn {

    private VpnType type;
    private String name;
    private String hostAddress;
    private String psk;
    private String ipSecIdentifier;
    private String login;
    private String password;
    private boolean isPPPEncryptionUsed;

    /**
     * Stores the arguments without checks, and no field depends on another. For example, a psk may
     * be set while type is PPTP.
     */
    public SamsungVpn(
            VpnType type,
            String name,
            String hostAddress,
            String psk,
            String ipSecIdentifier,
            String login,
            String password,
            boolean isPPPEncryptionUsed) {
        this.type = type;
        this.name = name;
        this.hostAddress = hostAddress;
        this.psk = psk;
        this.ipSecIdentifier = ipSecIdentifier;
        this.login = login;
        this.password = password;
        this.isPPPEncryptionUsed = isPPPEncryptionUsed;
    }

    public String getHostAddress() {
        return this.hostAddress;
    }

    public String getIpSecIdentifier() {
        return this.ipSecIdentifier;
    }

    public String getLogin() {
        return this.login;
    }

    public String getName() {
        return this.name;
    }

    public String getPassword() {
        return this.password;
    }

    public boolean equals(Object oObj) {
        if (this == oObj) {
            return true;
        }
        if (!(oObj instanceof SamsungVpn)) {
            return false;
        }

        SamsungVpn samsungVpn = (SamsungVpn) oObj;
        // type is compared with == because each enum constant is a single instance. Strings go
        // through areEqual, which treats two nulls as equal and otherwise calls equals.
        return (this.type == samsungVpn.type) && Intrinsics.areEqual(this.name, samsungVpn.name) && Intrinsics.areEqual(this.hostAddress, samsungVpn.hostAddress) && Intrinsics.areEqual(this.psk, samsungVpn.psk) && Intrinsics.areEqual(this.ipSecIdentifier, samsungVpn.ipSecIdentifier) && Intrinsics.areEqual(this.login, samsungVpn.login) && Intrinsics.areEqual(this.password, samsungVpn.password) && this.isPPPEncryptionUsed == samsungVpn.isPPPEncryptionUsed;
    }

    public String getPsk() {
        return this.psk;
    }

    public VpnType getType() {
        return this.type;
    }

    public boolean isPPPEncryptionUsed() {
        return this.isPPPEncryptionUsed;
    }

    public int hashCode() {
        VpnType vpnType = this.type;
        // A null field adds 0, so the hash is defined even for a blank object, and the fold order
        // matches equals.
        int hashCode = ((vpnType == null ? 0 : vpnType.hashCode()) * 31) + (this.name == null ? 0 : this.name.hashCode());
        String str = this.hostAddress;
        int iHashCode = (hashCode * 31) + (str == null ? 0 : str.hashCode());
        String str2 = this.psk;
        int iHashCode2 = (iHashCode * 31) + (str2 == null ? 0 : str2.hashCode());
        String str3 = this.ipSecIdentifier;
        int iHashCode3 = (iHashCode2 * 31) + (str3 == null ? 0 : str3.hashCode());
        String str4 = this.login;
        int iHashCode4 = (iHashCode3 * 31) + (str4 == null ? 0 : str4.hashCode());
        String str5 = this.password;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the flag always changes the
        // result. In a no-argument instance every other term is 0, so the result is 1237.
        return (((iHashCode4 * 31) + (str5 != null ? str5.hashCode() : 0)) * 31) + Boolean.hashCode(this.isPPPEncryptionUsed);
    }

    public void setHostAddress(String str) {
        this.hostAddress = str;
    }

    public void setIpSecIdentifier(String str) {
        this.ipSecIdentifier = str;
    }

    public void setLogin(String str) {
        this.login = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setPPPEncryptionUsed(boolean z) {
        this.isPPPEncryptionUsed = z;
    }

    public void setPassword(String str) {
        this.password = str;
    }

    public void setPsk(String str) {
        this.psk = str;
    }

    public void setType(VpnType vpnType) {
        this.type = vpnType;
    }

    public String toString() {
        // Prints every field, with the ipSecIdentifier value labelled iPSecIdentifier. A null
        // field prints as the word null.
        return "SamsungVpn(type=" + this.type + ", name=" + this.name + ", hostAddress=" + this.hostAddress + ", psk=" + this.psk + ", iPSecIdentifier=" + this.ipSecIdentifier + ", login=" + this.login + ", password=" + this.password + ", isPPPEncryptionUsed=" + this.isPPPEncryptionUsed + ")";
    }

    public SamsungVpn() {
        // 255 is 2^8 - 1, so all eight bits are set: each of the seven references becomes null and
        // the flag becomes false, whatever is passed here.
        this(null, null, null, null, null, null, null, false, 255, null);
    }

    // Each bit set in the mask replaces the matching argument with null (or false for the flag).
    public SamsungVpn(VpnType vpnType, String str, String str2, String str3, String str4, String str5, String str6, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : vpnType, (i & 2) != 0 ? null : str, (i & 4) != 0 ? null : str2, (i & 8) != 0 ? null : str3, (i & 16) != 0 ? null : str4, (i & 32) != 0 ? null : str5, (i & 64) != 0 ? null : str6, (i & 128) != 0 ? false : z);
    }

    public enum VpnType {
        IPSec,
        L2TP,
        PPTP;

        /**
         * Lists the three constants in declaration order: IPSec, L2TP, PPTP.
         */
        private static final EnumEntries<VpnType> entries = EnumEntriesKt.enumEntries(values());
    }
}
