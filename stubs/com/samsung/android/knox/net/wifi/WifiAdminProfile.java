// Stand-in for the Samsung Knox SDK (not served by any registry): one Wi-Fi network's profile, as the app fills
// it in.
package com.samsung.android.knox.net.wifi;

public class WifiAdminProfile {
    public String ssid;
    public String security;
    public String psk;
    public String wepKey1;
    public int wepKeyId;
    public String phase2;
    public String userIdentity;
    public String anonymousIdentity;
    public String password;
    public String caCertificate;
    public String clientCertification;
    public int proxyState;
    public String proxyHostname;
    public int proxyPort;
    public String proxyPacUrl;
}
