// Stand-in for the Samsung Knox SDK (not served by any registry): the VPN policy of a stand-in device; it keeps
// the VPN profiles the app creates, by profile name, and reads and changes their fields by that name.
package com.samsung.android.knox.net.vpn;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Profiles live only in this object's map, so each new VpnPolicy starts empty and nothing reaches
 * the device's VPN settings, unlike Knox, where created profiles are stored on and applied by the
 * device.
 */
public class VpnPolicy {
    private final Map<String, VpnAdminProfile> profiles = new LinkedHashMap<>();

    public String[] getVpnList() {
        return profiles.keySet().toArray(new String[0]);
    }

    public boolean createProfile(VpnAdminProfile profile) {
        if (profile.profileName == null || profile.profileName.isEmpty() || profile.serverName == null
                || profile.vpnType == null || profiles.containsKey(profile.profileName)) {
            return false;
        }
        profiles.put(profile.profileName, profile);
        return true;
    }

    public boolean deleteProfile(String name) {
        return profiles.remove(name) != null;
    }

    private VpnAdminProfile profile(String name) {
        return profiles.get(name);
    }

    public String getType(String name) { return profile(name) == null ? null : profile(name).vpnType; }
    public String getServerName(String name) { return profile(name) == null ? null : profile(name).serverName; }
    public String getUserName(String name) { return profile(name) == null ? null : profile(name).userName; }
    public String getUserPassword(String name) { return profile(name) == null ? null : profile(name).userPassword; }
    public String getIPSecPreSharedKey(String name) { return profile(name) == null ? null : profile(name).ipsecPreSharedKey; }
    public String getIpSecIdentifier(String name) { return profile(name) == null ? null : profile(name).ipsecIdentifier; }
    public boolean isPPTPEncryptionEnabled(String name) { return profile(name) != null && profile(name).enablePPTPEncryption; }

    public boolean setServerName(String name, String serverName) {
        if (profile(name) == null) return false;
        profile(name).serverName = serverName;
        return true;
    }

    public boolean setUserName(String name, String userName) {
        if (profile(name) == null) return false;
        profile(name).userName = userName;
        return true;
    }

    public boolean setUserPassword(String name, String password) {
        if (profile(name) == null) return false;
        profile(name).userPassword = password;
        return true;
    }

    public boolean setIPSecPreSharedKey(String name, String key) {
        if (profile(name) == null) return false;
        profile(name).ipsecPreSharedKey = key;
        return true;
    }

    public boolean setIpSecIdentifier(String name, String identifier) {
        if (profile(name) == null) return false;
        profile(name).ipsecIdentifier = identifier;
        return true;
    }

    public boolean setPPTPEncryptionEnabled(String name, boolean enabled) {
        if (profile(name) == null) return false;
        profile(name).enablePPTPEncryption = enabled;
        return true;
    }
}
