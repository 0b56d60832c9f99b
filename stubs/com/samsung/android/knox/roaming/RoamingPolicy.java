// Stand-in for the Samsung Knox SDK (not served by any registry): the roaming policy of a stand-in device;
// roaming data and sync stay allowed until the app turns them off, and read back as set.
package com.samsung.android.knox.roaming;

public class RoamingPolicy {
    private boolean roamingData = true;
    private boolean roamingSync = true;

    public void setRoamingData(boolean enable) { roamingData = enable; }
    public boolean isRoamingDataEnabled() { return roamingData; }
    public void setRoamingSync(boolean enable) { roamingSync = enable; }
    public boolean isRoamingSyncEnabled() { return roamingSync; }
}
