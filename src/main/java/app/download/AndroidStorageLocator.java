package app.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Implementation of storage locator.
 */
public final class AndroidStorageLocator implements StorageLocator {
    private final Context context;

    public AndroidStorageLocator(Context context) {
        this.context = context;
    }

    /**
     * Get the removable storage (SD card) mount path.
     * @return The path of the removable storage. Null if it cannot be found or accessed.
     */
    @Override
    public String getRemovableStoragePath() {
        // Try obvious places first.
        String defaultPath = null;
        // Every candidate is checked; the last writable directory found wins, not the first.
        for (String fileName : CollectionsKt.listOf("external_sd", "ext_sd", "external", "extSdCard",
                "sdcard/external_sd")) {
            File extSdCard = new File("/mnt/", fileName);
            if (extSdCard.isDirectory() && extSdCard.canWrite()) defaultPath = extSdCard.getAbsolutePath();
        }

        // Find removable storage and possible secondary storage otherwise.
        String secondaryStorage = defaultPath;
        // The system lookup runs only when no fixed mount point under /mnt was usable.
        if (secondaryStorage == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                File[] files = context.getExternalCacheDirs();
                for (File outFile : ArraysKt.filterNotNull(files)) {
                    if (Environment.isExternalStorageRemovable(outFile)) {
                        // Keeps the part before "/Android", so a cache path such as
                        // "/storage/1234-5678/Android/data/app/cache" gives "/storage/1234-5678".
                        secondaryStorage = StringsKt.split(outFile.getPath(), new String[]{"/Android"}, false, 0)
                                .get(0);
                        // Stops at the first removable volume found.
                        break;
                    }
                }
            } else {
                // Before API 23 the secondary storage path comes from the SECONDARY_STORAGE
                // environment variable, which may be unset and leave this null.
                secondaryStorage = System.getenv("SECONDARY_STORAGE");
            }
        }

        // Get secondary storage or external storage directory that is the only remaining option.
        File storageDir;
        if (secondaryStorage != null) {
            storageDir = new File(secondaryStorage);
        } else if (Environment.isExternalStorageRemovable()
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            // Couldn't find any removable storage to use.
            storageDir = null;
        }

        return storageDir != null ? storageDir.getAbsolutePath() : null;
    }

    /**
     * Get the external storage mount path.
     * @return The path of the external storage.
     */
    @Override
    public String getExternalStoragePath() {
        // Get the mounted shared/external storage path.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

}
