// Stand-in for the Samsung Knox SDK (not served by any registry): one VPN profile, as the app fills it in.
package com.samsung.android.knox.net.vpn;

public class VpnAdminProfile {
    public String profileName;
    public String serverName;
    public String vpnType;
    public String userName;
    public String userPassword;
    public String ipsecPreSharedKey;
    public String ipsecIdentifier;
    public boolean enablePPTPEncryption;
}
