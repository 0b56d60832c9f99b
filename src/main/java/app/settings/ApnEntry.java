/*
 * Mutable holder for one access point name record: identifiers, network codes, proxy,
 * authentication, bearer and protocol fields. They are set through setters and read through
 * getters. Fields start at Java defaults, so strings are null and numbers are zero until set.
 * ApnList builds these from its serialized form and writes back only the row id, APN name and
 * display name.
 */
package app.settings;

public final class ApnEntry {
    private String apnName;

    private String displayName;

    private int authType;

    /**
     * Held as text, although setApnType takes an integer code and converts it.
     */
    private String apnType;

    /**
     * ApnList treats -1 as "no row": it stores -1 for a "null" id and leaves negative ids out of
     * serialize, while the default 0 is still written.
     */
    private long rowId;

    private String roamingProtocol;

    private String mnc;

    private int bearer;

    private String apnProxy;

    private String mcc;

    private String protocolType;

    /**
     * Stored apart from mcc and mnc; no setter derives one from the others.
     */
    private String operatorNumeric;

    private int maxConnections;

    private String password;

    private String mmsUser;

    private String server;
    private String mmsProxyHost;


    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getApnType() {
        return this.apnType;
    }

    public final int getAuthType() {
        return this.authType;
    }

    public final long getRowId() {
        return this.rowId;
    }

    public final String getRoamingProtocol() {
        return this.roamingProtocol;
    }

    public final String getMnc() {
        return this.mnc;
    }

    public final int getBearer() {
        return this.bearer;
    }

    public final String getApnProxy() {
        return this.apnProxy;
    }

    public final String getMcc() {
        return this.mcc;
    }

    public final String getProtocolType() {
        return this.protocolType;
    }

    public final String getApnName() {
        return this.apnName;
    }

    public final String getOperatorNumeric() {
        return this.operatorNumeric;
    }

    public final int getMaxConnections() {
        return this.maxConnections;
    }

    public final String getServer() {
        return this.server;
    }

    public final void setOperatorNumeric(String value) {
        this.operatorNumeric = value;
    }

    public final void setMaxConnections(int value) {
        this.maxConnections = value;
    }

    public final void setPassword(String value) {
        this.password = value;
    }

    public final void setMmsUser(String value) {
        this.mmsUser = value;
    }

    public final void setServer(String value) {
        this.server = value;
    }

    public final void setDisplayName(String value) {
        this.displayName = value;
    }

    /**
     * The code acts as bit flags (1 default, 2 mms, 4 supl), joined in that order; e.g. 5 gives
     * "default,supl" and 6 gives "mms,supl".
     */
    public final void setApnType(int apnIntentType) {
        switch(apnIntentType) {
            case 1:
                this.apnType = "default";
                break;
            case 2:
                this.apnType = "mms";
                break;
            case 3:
                this.apnType = "default,mms";
                break;
            case 4:
                this.apnType = "supl";
                break;
            case 5:
                this.apnType = "default,supl";
                break;
            case 6:
                this.apnType = "mms,supl";
                break;
            case 7:
                this.apnType = "default,mms,supl";
                break;
            // Zero, negative values and values above 7 all fall back to every type, the same as 7.
            default:
                this.apnType = "default,mms,supl";
        }

    }

    public final void setAuthType(int value) {
        this.authType = value;
    }

    public final void setRowId(long value) {
        this.rowId = value;
    }

    public final void setRoamingProtocol(String value) {
        this.roamingProtocol = value;
    }

    public final void setMnc(String value) {
        this.mnc = value;
    }

    public final void setBearer(int value) {
        this.bearer = value;
    }

    public final void setApnProxy(String value) {
        this.apnProxy = value;
    }

    public final void setMcc(String value) {
        this.mcc = value;
    }

    public final void setProtocolType(String value) {
        this.protocolType = value;
    }

    public final void setApnName(String value) {
        this.apnName = value;
    }

    public final void setMmsProxyHost(String value) {
        this.mmsProxyHost = value;
    }
}
