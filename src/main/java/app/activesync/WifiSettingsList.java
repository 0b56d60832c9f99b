/*
 * Wraps a list of WifiSettings, offering a first-match lookup by SSID plus equality, hash and text
 * that all delegate to the list. The mask constructor substitutes a new empty ArrayList when bit 0
 * is set and otherwise keeps the given list.
 */
package app.activesync;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WifiSettingsList {
  private List<WifiSettings> wifiSettings;

  public WifiSettingsList(List<WifiSettings> wifiSettings) {
    this.wifiSettings = wifiSettings;
  }

  // Bit 0 of the mask selects an empty list as the default
  public WifiSettingsList(List list, int defaultsMask, DefaultConstructorMarker marker) {
    this((defaultsMask & 1) != 0 ? new ArrayList() : list);
  }

  /**
   * Returns null at once for a null ssid. Otherwise it scans in list order and returns the first
   * entry whose SSID equals it, so later duplicates are never returned.
   */
  public final WifiSettings findBySsid(String ssid) {
    if (ssid != null) {
      for (WifiSettings settings : this.wifiSettings) {
        if (Intrinsics.areEqual(ssid, settings.getSsid())) {
          return settings;
        }
      }
    }

    return null;
  }

  public final List<WifiSettings> getWifiSettings() {
    return this.wifiSettings;
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof WifiSettingsList)) {
      return false;
    } else {
      WifiSettingsList that = (WifiSettingsList)other;
      return Intrinsics.areEqual(this.wifiSettings, that.wifiSettings);
    }
  }

  public int hashCode() {
    return this.wifiSettings.hashCode();
  }

  public String toString() {
    return "WifiSettingsList(wifiSettings=" + this.wifiSettings + ")";
  }
}
