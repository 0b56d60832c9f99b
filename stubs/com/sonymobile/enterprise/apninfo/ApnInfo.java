// Stand-in for the Sony Enterprise API (not served by any registry): one APN's settings, as the app fills them
// in; the id is the one the device gave it (-1 before it is added).
package com.sonymobile.enterprise.apninfo;

public class ApnInfo {
    private int id = -1;
    private String name;
    private String apn;
    private String numeric;
    private String mcc;
    private String mnc;
    private String user;
    private String password;
    private String authType;
    private String type;
    private String protocol;
    private String roamingProtocol;
    private int carrierEnabled;
    private String server;
    private String proxy;
    private String port;
    private String mmsproxy;
    private String mmsport;
    private String mmsc;
    private String bearer;
    private String mvnoType;
    private String mvnoMatchData;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getApn() { return apn; }
    public void setApn(String apn) { this.apn = apn; }
    public void setNumeric(String numeric) { this.numeric = numeric; }
    public void setMcc(String mcc) { this.mcc = mcc; }
    public void setMnc(String mnc) { this.mnc = mnc; }
    public void setUser(String user) { this.user = user; }
    public void setPassword(String password) { this.password = password; }
    public void setAuthType(String authType) { this.authType = authType; }
    public void setType(String type) { this.type = type; }
    public void setProtocol(String protocol) { this.protocol = protocol; }
    public void setRoamingProtocol(String roamingProtocol) { this.roamingProtocol = roamingProtocol; }
    public void setCarrierEnabled(int carrierEnabled) { this.carrierEnabled = carrierEnabled; }
    public void setServer(String server) { this.server = server; }
    public void setProxy(String proxy) { this.proxy = proxy; }
    public void setPort(String port) { this.port = port; }
    public void setMmsproxy(String mmsproxy) { this.mmsproxy = mmsproxy; }
    public void setMmsport(String mmsport) { this.mmsport = mmsport; }
    public void setMmsc(String mmsc) { this.mmsc = mmsc; }
    public void setBearer(String bearer) { this.bearer = bearer; }
    public void setMvnoType(String mvnoType) { this.mvnoType = mvnoType; }
    public void setMvnoMatchData(String mvnoMatchData) { this.mvnoMatchData = mvnoMatchData; }
}
