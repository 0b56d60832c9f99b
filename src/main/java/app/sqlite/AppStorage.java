/*
 * Gives a single shared instance and a static lookup of the app's no-backup files directory from a
 * Context.
 */
package app.sqlite;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class AppStorage {
    public static final AppStorage instance = new AppStorage();

    private AppStorage() {
    }

    public static final File getNoBackupDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File noBackupFilesDir = context.getNoBackupFilesDir();
        // The platform getter's result is checked, so a null fails here with the call named.
        Intrinsics.checkNotNullExpressionValue(noBackupFilesDir, "getNoBackupFilesDir(...)");
        return noBackupFilesDir;
    }
}
