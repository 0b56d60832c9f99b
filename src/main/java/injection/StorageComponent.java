package injection;

import encryption.InternalStorageEncryptionStatus;

/**
 * Gives non-injected callers the internal storage's encryption state.
 */
public interface StorageComponent {
    /**
     * Use only where constructor injection cannot reach the caller.
     */
    InternalStorageEncryptionStatus getStorageEncryptionStatus();
}
