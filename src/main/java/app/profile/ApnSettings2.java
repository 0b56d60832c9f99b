/*
 * Mutable record of detailed access point settings. Most setters store their value as given, but
 * several normalise it. Counts become decimal text or "", the APN type number becomes a list of
 * names, and authentication names become numeric codes. Certain SIP values are discarded.
 * bearerType and mtuValue start at 0, and every string is null until set.
 */
package app.profile;

import kotlin.text.StringsKt;

public final class ApnSettings2 {
    private String carrierName;
    private int mtuValue;
    /**
     * ApnProfileList treats -1 as "no bearer" and skips such entries when serializing. The default
     * 0 is kept.
     */
    private int bearerType;
    private String apnTypeMask;
    private String protocolType;
    private String authTypeCode;
    private String roamingProtocol;
    private String roamingProtocolType;
    private String mnc;
    private String mcc;
    private String serviceInfo;
    private String mmsc;
    private String mmsPort;
    private String mmsUserAgent;
    private String mmsUaProfile;
    private String mmsProxyPort;
    private String proxyAddress;
    private String maxConnections;
    private String vpnType;
    private String sipAddress;

    public final String getApnTypeMask() {
        return this.apnTypeMask;
    }

    public final String getAuthTypeCode() {
        return this.authTypeCode;
    }

    public final int getBearerType() {
        return this.bearerType;
    }

    public final String getCarrierName() {
        return this.carrierName;
    }

    public final String getMaxConnections() {
        return this.maxConnections;
    }

    public final String getMcc() {
        return this.mcc;
    }

    public final String getMmsc() {
        return this.mmsc;
    }

    public final String getMmsPort() {
        return this.mmsPort;
    }

    public final String getMmsProxyPort() {
        return this.mmsProxyPort;
    }

    public final String getMmsUaProfile() {
        return this.mmsUaProfile;
    }

    public final String getMmsUserAgent() {
        return this.mmsUserAgent;
    }

    public final String getMnc() {
        return this.mnc;
    }

    public final int getMtuValue() {
        return this.mtuValue;
    }

    public final String getProtocolType() {
        return this.protocolType;
    }

    public final String getProxyAddress() {
        return this.proxyAddress;
    }

    public final String getRoamingProtocol() {
        return this.roamingProtocol;
    }

    public final String getRoamingProtocolType() {
        return this.roamingProtocolType;
    }

    public final String getServiceInfo() {
        return this.serviceInfo;
    }

    public final String getSipAddress() {
        return this.sipAddress;
    }

    public final String getVpnType() {
        return this.vpnType;
    }

    public final void setBearerType(int i) {
        this.bearerType = i;
    }

    public final void setCarrierName(String str) {
        this.carrierName = str;
    }

    public final void setMcc(String str) {
        this.mcc = str;
    }

    public final void setMmsPort(String str) {
        this.mmsPort = str;
    }

    /**
     * A positive port becomes its decimal text, so 8080 gives "8080". Zero or a negative value
     * gives "", never null.
     */
    public final void setMmsProxyPort(int i) {
        String str;
        if (i > 0) {
            str = String.valueOf(i);
        } else {
            str = "";
        }
        this.mmsProxyPort = str;
    }

    public final void setMmsUaProfile(String str) {
        this.mmsUaProfile = str;
    }

    public final void setMmsUserAgent(String str) {
        this.mmsUserAgent = str;
    }

    public final void setMmsc(String str) {
        this.mmsc = str;
    }

    public final void setMnc(String str) {
        this.mnc = str;
    }

    public final void setMtuValue(int i) {
        this.mtuValue = i;
    }

    public final void setProtocolType(String str) {
        this.protocolType = str;
    }

    public final void setProxyAddress(String str) {
        this.proxyAddress = str;
    }

    public final void setRoamingProtocol(String str) {
        this.roamingProtocol = str;
    }

    public final void setRoamingProtocolType(String str) {
        this.roamingProtocolType = str;
    }

    public final void setServiceInfo(String str) {
        this.serviceInfo = str;
    }

    /**
     * Null, or any text containing "PICCIDP" or "NotDefined" (case-sensitive), stores null, so
     * "xNotDefinedx" stores null. Anything else is stored unchanged.
     */
    public final void setSipAddress(String str) {
        String filtered;
        String result = null;
        if (str != null) {
            if (!StringsKt.contains(str, "PICCIDP", false) && !StringsKt.contains(str, "NotDefined", false)) {
                filtered = str;
            } else {
                filtered = null;
            }
            if (filtered != null) {
                result = filtered;
            }
        }
        this.sipAddress = result;
    }

    public final void setVpnType(String str) {
        this.vpnType = str;
    }

    /**
     * Same rule as setMmsProxyPort: 3 gives "3", and 0 or less gives "".
     */
    public final void setMaxConnections(int i) {
        String str;
        if (i > 0) {
            str = String.valueOf(i);
        } else {
            str = "";
        }
        this.maxConnections = str;
    }

    /**
     * For 1 to 6, the text lists the names of the set bits, where 1 is Default, 2 is MMS and 4 is
     * SUPL. For example, 6 = 2+4 gives "MMS,SUPL". Every other value, including 0, 7 and
     * negatives, falls to the default and names all three.
     */
    public final void setApnTypeMask(int i) {
        String str;
        switch (i) {
            case 1:
                str = "Default";
                break;
            case 2:
                str = "MMS";
                break;
            case 3:
                str = "Default,MMS";
                break;
            case 4:
                str = "SUPL";
                break;
            case 5:
                str = "Default,SUPL";
                break;
            case 6:
                str = "MMS,SUPL";
                break;
            default:
                str = "Default,MMS,SUPL";
                break;
        }
        this.apnTypeMask = str;
    }

    /**
     * Matching is exact and case-sensitive: "PAP" gives "1", "CHAP" gives "2", "PAPOrCHAP" gives
     * "3" and "None" gives "0". Null, or any other text such as "pap", stores null.
     */
    public final void setAuthTypeCode(String str) {
        String code;
        if (str != null) {
            switch (str) {
                case "PAPOrCHAP":
                    code = "3";
                    break;
                case "PAP":
                    code = "1";
                    break;
                case "CHAP":
                    code = "2";
                    break;
                case "None":
                    code = "0";
                    break;
                default:
                    code = null;
                    break;
            }
        } else {
            code = null;
        }
        this.authTypeCode = code;
    }
}
