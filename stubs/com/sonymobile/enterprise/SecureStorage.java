// Stand-in for the Sony Enterprise API (not served by any registry): the SD card encryption setting of a stand-in
// device; off until the app turns it on. Status 2 means encrypted, 0 not encrypted.
package com.sonymobile.enterprise;

import android.content.ComponentName;
import android.content.Context;

public class SecureStorage {
    private static final int STATUS_NOT_ENCRYPTED = 0;
    private static final int STATUS_ENCRYPTED = 2;

    private static Context owner;
    private static boolean sdcardEncryption;

    public SecureStorage(Context context) {
        synchronized (SecureStorage.class) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (app != owner) {
                owner = app;
                sdcardEncryption = false;
            }
        }
    }

    public void setSdcardEncryption(ComponentName admin, boolean encrypt) {
        sdcardEncryption = encrypt;
    }

    public boolean getSdcardEncryption(ComponentName admin) {
        return sdcardEncryption;
    }

    public int getSdcardEncryptionStatus() {
        return sdcardEncryption ? STATUS_ENCRYPTED : STATUS_NOT_ENCRYPTED;
    }
}
