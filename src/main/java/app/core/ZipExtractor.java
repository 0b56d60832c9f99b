/*
 * Extracts every entry of a zip archive on disk into a target directory and reports the outcome as
 * a boolean instead of throwing. Before anything is written, each entry's destination is
 * canonicalized and checked with isInside against the canonical target directory. Any failure,
 * including an entry that resolves outside the target, ends extraction with false, and files
 * already written stay in place.
 */
package app.core;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipExtractor {
    public static final ZipExtractor INSTANCE = new ZipExtractor();

    private ZipExtractor() { }

    public final boolean extractZip(String zipFile, String targetPath) {
        Intrinsics.checkNotNullParameter(zipFile, "zipFile");
        Intrinsics.checkNotNullParameter(targetPath, "targetPath");
        if (zipFile.length() == 0) {
            return false;
        }

        ZipFile zip = null;
        try {
            int BUFFER_SIZE = 1024;
            new File(targetPath).mkdir();
            zip = new ZipFile(new File(zipFile));
            File baseDir = new File(targetPath, "").getCanonicalFile();

            // zip.entries() is an Enumeration, and the Kotlin helper wraps it as an Iterator.
            Iterator<? extends ZipEntry> entries = CollectionsKt.iterator(zip.entries());
            while (entries.hasNext()) {
                ZipEntry zipEntry = entries.next();
                // Canonicalizing resolves segments such as "..", so an entry named "../x" maps to
                // the target's parent and fails the check below.
                File file = new File(targetPath, zipEntry.getName());
                if (!isInside(baseDir, file.getCanonicalFile())) {
                    throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
                }
                // Parent directories are created for every entry, so a file still has a place to
                // go when its directory entry is absent or comes later in the archive.
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                if (!zipEntry.isDirectory()) {
                    BufferedInputStream zipInputStream = new BufferedInputStream(zip.getInputStream(zipEntry));
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), BUFFER_SIZE);

                    // Copies with Kotlin's default buffer size
                    ByteStreamsKt.copyTo(zipInputStream, bufferedOutputStream, 8192);
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    zipInputStream.close();
                }
            }
            return true;
        } catch (Exception exception) {
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Appending the separator keeps out a sibling that shares the prefix: with base /data/out, the
     * path /data/outside/a fails because it lacks /data/out/, while /data/out/a passes.
     */
    private static boolean isInside(File baseDir, File file) {
        String basePath = baseDir.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getPath().startsWith(basePath);
    }
}
