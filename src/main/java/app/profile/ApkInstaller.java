/*
 * Copies the file at sourcePath into the app's private files directory as "<apkIdentifier>.apk",
 * returns a file Uri for it, and can later delete that same file. Both operations do nothing while
 * the identifier is empty. copyApkToLocal also needs setSourcePath to be called first. Every
 * failure is logged through AppLogger rather than thrown.
 */
package app.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.core.AppLogger;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class ApkInstaller {
    /**
     * Empty means unset: copyApkToLocal and deleteInstalledApk both skip their work while this is
     * "".
     */
    private String apkIdentifier = "";
    private String installerTag = "";
    private String sourcePath;

    public final String getInstallerTag() {
        return this.installerTag;
    }

    public final void setApkIdentifier(String identifier) {
        Intrinsics.checkNotNullParameter(identifier, "identifier");
        this.apkIdentifier = identifier;
    }

    public final void setInstallerTag(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.installerTag = str;
    }

    public final void setSourcePath(String str) {
        this.sourcePath = str;
    }

    /**
     * Returns null when the identifier is empty or no "<id>.apk" exists afterwards. For identifier
     * "abc" the target is getFilesDir()/abc.apk, which is where openFileOutput writes.
     */
    public final Uri copyApkToLocal(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        byte[] buffer = new byte[8192];
        Uri uri = null;
        if (this.apkIdentifier.length() > 0) {
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                fileInputStream = new FileInputStream(this.sourcePath);
                // Below Android N, Context.MODE_WORLD_READABLE (1) is used. From N on that mode
                // throws a SecurityException, so MODE_PRIVATE (0) is used there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    fileOutputStream = context.openFileOutput(this.apkIdentifier + ".apk", 1);
                } else {
                    fileOutputStream = context.openFileOutput(this.apkIdentifier + ".apk", 0);
                }
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
            } catch (Exception e) {
                AppLogger.logException(context, e);
            } finally {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output close.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e2) {
                        AppLogger.logException(context, e2);
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e3) {
                        AppLogger.logException(context, e3);
                    }
                }
            }
            // The existence check is separate from the copy, so a file left by an earlier call
            // still yields a Uri even when this copy threw.
            try {
                String str = context.getFilesDir().getAbsolutePath() + File.separator + this.apkIdentifier + ".apk";
                File file = new File(str);
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                }
            } catch (Exception e4) {
                AppLogger.logException(context, e4);
            }
        }
        return uri;
    }

    /**
     * Removes the same file that copyApkToLocal writes and logs whether delete succeeded. A
     * missing file is skipped without a log entry.
     */
    public final void deleteInstalledApk(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (this.apkIdentifier.length() > 0) {
            try {
                String str = context.getFilesDir().getAbsolutePath() + File.separator + this.apkIdentifier + ".apk";
                File file = new File(str);
                if (file.exists()) {
                    if (file.delete()) {
                        AppLogger.logDebug(context, "Installed apk successfully deleted");
                    } else {
                        AppLogger.logDebug(context, "Error deleting installed apk");
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(context, e);
            }
        }
    }
}
