// Stand-in for the Samsung Knox SDK (not served by any registry): the Wi-Fi policy of a stand-in device; it keeps
// the network profiles the app sets, by SSID, and lists and removes them.
package com.samsung.android.knox.net.wifi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WifiPolicy {
    private final Map<String, WifiAdminProfile> networks = new LinkedHashMap<>();

    public boolean setWifiProfile(WifiAdminProfile profile) {
        if (profile == null || profile.ssid == null || profile.ssid.isEmpty()) {
            return false;
        }
        networks.put(profile.ssid, profile);
        return true;
    }

    public WifiAdminProfile getWifiProfile(String ssid) {
        return networks.get(ssid);
    }

    public List<String> getNetworkSSIDList() {
        return new ArrayList<>(networks.keySet());
    }

    public boolean removeNetworkConfiguration(String ssid) {
        return networks.remove(ssid) != null;
    }
}
