/*
 * Holds the settings for one Wi-Fi network as a mutable set of fields with getters and setters.
 * Three nested enums for security type, EAP method and phase-2 method each give a string label.
 * There is no constructor and no validation, so a new profile starts with every reference null and
 * priority 0, and nothing ties the fields together. With no equals or hashCode, two profiles are
 * equal only when they are the same object.
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class WifiProfile {

    /**
     * Certificates are raw byte arrays. setCaCertificate and setClientCertificate keep the
     * caller's own array, and the getters return that same array, so later changes to it by either
     * side show up in the profile.
     */
    private byte[] caCertificate;
    private String clientKey;
    private byte[] clientCertificate;
    private String eapPassword;
    private String ssid;
    private String identity;
    private String privateKeyPassword;
    private SecurityType securityType;
    private String wepKey;
    private String psk;
    private EapMethod eapMethod;
    private String anonymousIdentity;
    private Phase2Method phase2Method;
    private String clientKeyPassword;
    private int priority;

    public enum EapMethod {
        NONE,
        PEAP,
        TLS,
        TTLS;

        private static final EnumEntries<EapMethod> entries = EnumEntriesKt.enumEntries(values());

        /**
         * Prefixes the constant name, so TLS gives "EAP-TLS" and NONE gives "EAP-NONE".
         */
        public final String getLabel() {
            return "EAP-" + name();
        }
    }

    public enum Phase2Method {
        PHASE2_NONE("None"),
        PHASE2_PAP("PAP"),
        PHASE2_MSCHAP("MSCHAP"),
        PHASE2_MSCHAPV2("MSCHAPV2"),
        PHASE2_GTC("GTC");

        /**
         * Set from each constant's constructor argument, which differs from the constant name:
         * PHASE2_MSCHAPV2 has label "MSCHAPV2" and PHASE2_NONE has "None".
         */
        private final String label;

        private static final EnumEntries<Phase2Method> entries = EnumEntriesKt.enumEntries(values());

        Phase2Method(String str) {
            this.label = str;
        }

        public final String getLabel() {
            return this.label;
        }
    }

    public enum SecurityType {
        NONE,
        WEP,
        PSK,
        EAP;

        private static final EnumEntries<SecurityType> entries = EnumEntriesKt.enumEntries(values());

        /**
         * Returns the constant name unchanged, so PSK gives "PSK".
         */
        public final String getLabel() {
            return name();
        }
    }

    public void setClientCertificate(byte[] bArr) {
        this.clientCertificate = bArr;
    }

    public void setAnonymousIdentity(String anon) {
        this.anonymousIdentity = anon;
    }

    public void setWepKey(String wepKey) {
        this.wepKey = wepKey;
    }

    public String getPsk() {
        return this.psk;
    }

    public byte[] getCaCertificate() {
        return this.caCertificate;
    }

    public Phase2Method getPhase2Method() {
        return this.phase2Method;
    }

    public EapMethod getEapMethod() {
        return this.eapMethod;
    }

    public String getEapPassword() {
        return this.eapPassword;
    }

    public String getClientKey() {
        return this.clientKey;
    }

    public String getClientKeyPassword() {
        return this.clientKeyPassword;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getPrivateKeyPassword() {
        return this.privateKeyPassword;
    }

    public SecurityType getSecurityType() {
        return this.securityType;
    }

    public String getIdentity() {
        return this.identity;
    }

    public String getSsid() {
        return this.ssid;
    }

    public byte[] getClientCertificate() {
        return this.clientCertificate;
    }

    public String getWepKey() {
        return this.wepKey;
    }

    public void setPsk(String str) {
        this.psk = str;
    }

    public void setCaCertificate(byte[] bArr) {
        this.caCertificate = bArr;
    }

    public void setPhase2Method(Phase2Method phase2Method) {
        this.phase2Method = phase2Method;
    }

    public void setEapMethod(EapMethod eapMethod) {
        this.eapMethod = eapMethod;
    }

    public void setEapPassword(String str) {
        this.eapPassword = str;
    }

    public void setClientKey(String str) {
        this.clientKey = str;
    }

    public void setClientKeyPassword(String str) {
        this.clientKeyPassword = str;
    }

    /**
     * Accepts any int, with no range or ordering rule.
     */
    public void setPriority(int i) {
        this.priority = i;
    }

    public void setPrivateKeyPassword(String str) {
        this.privateKeyPassword = str;
    }

    public void setSecurityType(SecurityType securityType) {
        this.securityType = securityType;
    }

    public void setIdentity(String str) {
        this.identity = str;
    }

    public void setSsid(String str) {
        this.ssid = str;
    }
}
