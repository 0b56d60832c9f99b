// Stand-in for the Samsung Knox SDK (not served by any registry): the phone restriction policy of a stand-in
// device; it keeps whether only emergency calls are allowed (not by default).
package com.samsung.android.knox.restriction;

public class PhoneRestrictionPolicy {
    private boolean emergencyCallOnly;

    public boolean setEmergencyCallOnly(boolean enable) {
        emergencyCallOnly = enable;
        return true;
    }
}
