// Stand-in for the Samsung Knox SDK (not served by any registry): the multi-user manager of a stand-in device;
// support is the platform's answer, and whether more users are allowed is kept as the app sets it.
package com.samsung.android.knox.multiuser;

import android.os.UserManager;

public class MultiUserManager {
    private boolean multipleUsersAllowed = true;

    public boolean multipleUsersSupported() {
        return UserManager.supportsMultipleUsers();
    }

    public boolean allowMultipleUsers(boolean allow) {
        multipleUsersAllowed = allow;
        return true;
    }
}
