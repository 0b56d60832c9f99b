/*
 * Asks DevicePolicyManager on each call whether internal storage is encrypted; nothing is cached.
 */
package encryption;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

/**
 * The internal storage's encryption state, as the device policy manager reports it.
 */
public final class InternalStorageEncryptionStatus {
    private final Context context;

    public InternalStorageEncryptionStatus(Context context) {
        this.context = context;
    }

    public boolean isEncrypted() {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        int status = manager.getStorageEncryptionStatus();
        // Three active states count as encrypted, the default-key one among them; inactive,
        // activating and unsupported give false.
        return status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE
                || status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_DEFAULT_KEY
                || status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER;
    }
}
