/*
 * Manages the files the app keeps as APKs or temporary downloads and offers generic delete and
 * move helpers. getApkDirectory gives the APK location: the external storage root up to Lollipop
 * MR1, otherwise an APKs folder under the app's internal files directory that is created on
 * demand. buildFilePath turns an identifier into that APK path or into a .temp path in the
 * external downloads folder. deletePath and deleteRecursively walk a tree depth-first and hand
 * each entry to deleteFile, which logs problems instead of throwing. moveFile renames a file and
 * falls back to copying and then deleting when the rename is refused.
 */
package app.helper;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.core.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;

public final class FileHelper {
    public static final FileHelper instance = new FileHelper();

    private FileHelper() {
    }

    public final void deleteApks(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Up to Lollipop MR1 the directory is the external storage root, so the root is kept and
        // only the .apk files directly in it are deleted. On later versions the private APKs
        // directory itself is included.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Passing true deletes the APKs directory itself with its contents; the next
            // getApkDirectory call creates it again.
            instance.deletePath(context, instance.getApkDirectory(context), true);
        } else {
            File[] files = new File(instance.getApkDirectory(context)).listFiles();
            if (files != null) {
                for (File child : files) {
                    // Only regular files ending in .apk are removed, and subdirectories are not
                    // entered.
                    if (child.isFile() && child.getName().endsWith(".apk")) {
                        instance.deleteFile(context, child);
                    }
                }
            }
        }
    }

    private final String getApkDirectory(Context context) {
        String apkDirectory = "";

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            apkDirectory = Environment.getExternalStorageDirectory().toString();
        } else {
            // For example, a files directory of /data/user/0/pkg/files gives
            // /data/user/0/pkg/files/APKs.
            apkDirectory = context.getFilesDir() + "/APKs";
            File dir = new File(apkDirectory);
            if (!dir.exists()) {
                // mkdir creates only the last level, which is enough because the files directory
                // already exists; on failure the path is logged and still returned.
                boolean dirCreated = dir.mkdir();
                if (!dirCreated) {
                    AppLogger.logDebug(context, "File: Unable to create '" + apkDirectory + "'");
                }
            }
        }

        return apkDirectory;
    }

    public final String getFilePath(Context context, String identifier) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(identifier, "identifier");

        String filePath = instance.buildFilePath(context, identifier, false);

        return filePath;
    }

    public final String buildFilePath(Context context, String identifier, boolean tmpFile) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(identifier, "identifier");

        String filePath = "";

        // An empty identifier yields an empty path without touching any directory.
        if (identifier.length() > 0) {
            if (tmpFile) {
                File downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                // For identifier "abc" this yields <downloads>/abc.temp, while the non-temp branch
                // yields <apk directory>/abc.apk.
                filePath = (downloadsDir != null ? downloadsDir.getPath() : null) + "/" + identifier + ".temp";
            } else {
                String apkDirectory = instance.getApkDirectory(context);
                filePath = apkDirectory + "/" + identifier + ".apk";
            }

            filePath = StringsKt.replace(filePath, "file://", "", false);
        }

        return filePath;
    }

    public final void deletePath(Context context, String path, boolean isDirectory) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(path, "path");

        File rootFile = new File(path);
        instance.deleteRecursively(context, rootFile, isDirectory);
    }

    public final void deleteRecursively(Context context, File fileOrDirectory, boolean deleteItself) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileOrDirectory, "fileOrDirectory");

        // A missing path is only logged; callers get no exception or result.
        if (!fileOrDirectory.exists()) {
            AppLogger.logDebug(context, "Unable to find file or directory : " + fileOrDirectory.getName());
        } else {
            // Children are deleted first because File.delete fails on a directory that is not
            // empty.
            if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                if (files != null) {
                    Iterator iterator = ArrayIteratorKt.iterator(files);
                    while (iterator.hasNext()) {
                        File child = (File)iterator.next();
                        Intrinsics.checkNotNull(child);
                        // Children are always deleted themselves; the flag affects only the top
                        // entry, so false empties a directory but keeps it.
                        instance.deleteRecursively(context, child, true);
                    }
                }
            }

            if (deleteItself) {
                instance.deleteFile(context, fileOrDirectory);
            }
        }
    }

    // Only reports files that no longer exist
    private void deleteFile(Context context, File fileToDelete) {
        try {
            if (!fileToDelete.exists()) {
                AppLogger.logDebug(context, "Unable to find file or directory : " + fileToDelete.getName());
            } else {
                // The boolean from delete is ignored, so a file that cannot be removed produces no
                // log entry.
                fileToDelete.delete();
            }
        } catch (Exception ex) {
            AppLogger.logException(context, ex);
        }
    }

    public final void deleteFilesInDirectory(Context context, File directory) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(directory, "directory");

        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Only direct non-directory children are deleted; subdirectories and their
                    // contents stay, and a non-directory argument does nothing.
                    if (!child.isDirectory()) {
                        Intrinsics.checkNotNull(child);
                        instance.deleteFile(context, child);
                    }
                }
            }
        }
    }

    public final boolean moveFile(Context context, String source, String destination) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(destination, "destination");

        try {
            File sourceFile = new File(source);
            File destinationFile = new File(destination);
            // renameTo returns false, for instance, when source and destination lie on different
            // file systems.
            boolean rename = sourceFile.renameTo(destinationFile);

            // Copy and delete when a plain rename is not possible
            if (!rename) {
                FileInputStream fis = new FileInputStream(source);
                // Opening the output stream truncates any existing destination file before the
                // copy.
                FileOutputStream fos = new FileOutputStream(destination);
                byte[] buffer = new byte[1024];

                int l;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((l = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, l);
                }

                fis.close();
                fos.close();
                boolean delete = sourceFile.delete();
                // A source that cannot be deleted only produces a warning; the method still
                // returns true, leaving both copies on disk.
                if (!delete) {
                    AppLogger.log(context, Log.WARN, "Error while deleting " + source);
                }
            }

            return true;
        } catch (Exception ex) {
            AppLogger.log(context, Log.ERROR, "Error while moving " + source + " to " + destination);
            AppLogger.logException(context, ex);
            // Any failure while renaming, copying or closing ends in false after logging.
            return false;
        }
    }
}
