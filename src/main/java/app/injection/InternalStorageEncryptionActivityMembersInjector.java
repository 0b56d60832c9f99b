/*
 * Declares a single callback that takes an InternalStorageEncryptionActivity so its members can be
 * filled.
 */
package app.injection;

import com.midevan.clientmdm.old.activities.InternalStorageEncryptionActivity;

public interface InternalStorageEncryptionActivityMembersInjector {

    void injectMembers(InternalStorageEncryptionActivity internalStorageEncryptionActivity);
}
