package app.download;

/**
 * Interface for storage locator.
 */
public interface StorageLocator {

    /**
     * Get the removable storage (SD card) mount path.
     * @return The path of the removable storage. Null if it cannot be found or accessed.
     */
    String getRemovableStoragePath();

    /**
     * Get the external storage mount path.
     * @return The path of the external storage.
     */
    String getExternalStoragePath();

}
