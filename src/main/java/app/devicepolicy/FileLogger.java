/*
 * Writes log lines to a per-day file in the app's private files directory, and packs all log files
 * into an encrypted zip for sharing. Lines are mirrored to logcat only when the app is debuggable.
 * Each public log method turns its input into text and goes through writeEntry, which formats a
 * timestamped, level-tagged line and appends it under writeLock. When the day's file passes 16 MiB
 * it is renamed to the next free numbered name and emptied, and the oldest file is pruned once
 * more than five exist. zipLogs takes the same lock, so no line is appended while files are being
 * read.
 */
package app.devicepolicy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.core.Message;
import app.crypto.AesCbcCipher;
import app.logger.Logger;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileLogger implements Logger {

    private final Context context;
    /**
     * Shared by all calls; gives the second-resolution timestamp that opens each line.
     */
    private final SimpleDateFormat timestampFormat;
    /**
     * Day-only pattern that keys the file name, so writes move to a new file when the date
     * changes.
     */
    private final SimpleDateFormat fileNameFormat;
    /**
     * Serialises appends, rotation and pruning against each other and against zipLogs.
     */
    private final Object writeLock;

    public FileLogger(Context context) {
        this.context = context;
        this.timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE);
        this.fileNameFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);
        this.writeLock = new Object();
    }

    private final String buildLogFileName() {
        // For a day D the name is D_AndroidLogs.pmlog; rotateFile and zipLogs both rely on the
        // pmlog suffix.
        return fileNameFormat.format(new Date()) + "_AndroidLogs.pmlog";
    }

    private final String getLogDirectory() {
        // Built from getFilesDir on each call, with a trailing slash, so it sits in app-private
        // storage.
        return context.getFilesDir() + "/log/";
    }

    private final void writeEntry(String message, int logLevel) {
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();

            // Logcat mirroring depends on the debuggable flag; the file write below happens in
            // every build.
            if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                Log.println(logLevel, "[PM-DEBUG]", message);
            }

            String logLevelLabel;
            // Labels are padded to seven characters so the message column lines up; a level
            // outside Log's constants is written as UNKNOWN.
            switch (logLevel) {
                case Log.VERBOSE:
                    logLevelLabel = "VERBOSE";
                    break;
                case Log.DEBUG:
                    logLevelLabel = "DEBUG  ";
                    break;
                case Log.INFO:
                    logLevelLabel = "INFO   ";
                    break;
                case Log.WARN:
                    logLevelLabel = "WARN   ";
                    break;
                case Log.ERROR:
                    logLevelLabel = "ERROR  ";
                    break;
                case Log.ASSERT:
                    logLevelLabel = "ASSERT ";
                    break;
                default:
                    logLevelLabel = "UNKNOWN";
                    break;
            }

            // Example: a WARN message m becomes the timestamp, then " | WARN    | ", then m.
            String logMessage = timestampFormat.format(new Date()) + " | " + logLevelLabel + " | " + message;

            // Formatting happens outside the lock; only the file work is serialised.
            synchronized (writeLock) {
                appendToFile(logMessage);
            }
        } catch (Exception exception) {
            Log.e("[PM-ERROR]", "Failure to log a message:");
            exception.printStackTrace();
        }
    }

    private final void writeStackTrace(Exception exception, int logLevel) {
        // Renders the whole trace, including causes, into one string so it is written as a single
        // entry with one timestamp.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        exception.printStackTrace(pw);
        pw.flush();
        String message = sw.toString();
        writeEntry(message, logLevel);
    }

    private final void appendToFile(String message) throws IOException {
        File logDir = new File(getLogDirectory());
        // A directory that cannot be created aborts the write with IOException, which writeEntry
        // catches.
        if (!logDir.exists() && !logDir.mkdirs()) {
            throw new IOException("Failed to create log directory");
        }

        File logFile = new File(getLogDirectory(), buildLogFileName());
        if (!logFile.exists() && !logFile.createNewFile()) {
            throw new IOException("Failed to create the log file");
        }

        // Opens in append mode and closes after each line, so the line is written out before the
        // size check below.
        Writer writer = new FileWriter(logFile, true);
        writer.write(message);
        writer.write("\n");
        writer.close();

        // The check runs after the write, so the file can end slightly above 16 MiB (16,777,216
        // bytes) before it is rotated.
        if (logFile.length() > 1024 * 1024 * 16) {
            rotateFile(logFile);
            List files = null;
            // listFiles returns null if the directory cannot be listed, and pruning is then
            // skipped.
            File[] existingFiles = logDir.listFiles();
            if (existingFiles != null) {
                files = ArraysKt.toList(existingFiles);
            }

            // Past five files in the directory, only the oldest one is deleted.
            if (files != null && files.size() > 5) {
                deleteOldestFile(files);
            }
        }
    }

    private final void rotateFile(File logFile) throws IOException {
        // Looks for the first unused numbered name, renames the full file to it, and leaves an
        // empty file under the day's name for later writes.
        String basePath = logFile.getParent();
        String fileName = logFile.getName();
        int rotationIndex = 1;

        while (true) {
            // Each attempt rewrites the unchanged base name: D_AndroidLogs.pmlog becomes
            // D_AndroidLogs.1.pmlog, and if that exists the next pass tries D_AndroidLogs.2.pmlog.
            String newFileName = StringsKt.replace(
                    fileName,
                    "pmlog",
                    (rotationIndex++) + ".pmlog",
                    false
            );

            File rotationFile = new File(basePath, newFileName);
            if (!rotationFile.exists()) {
                // A failed rename throws before any truncation, so the full file stays under the
                // day's name.
                if (!logFile.renameTo(rotationFile)) {
                    throw new IOException("Failed to rotate the log file");
                }

                // logFile still refers to the day's name after the rename, so this recreates it
                // empty.
                Writer writer = new FileWriter(logFile, false);
                writer.write("");
                writer.close();
                return;
            }
        }
    }

    private final void deleteOldestFile(List files) throws IOException {
        // LastModifiedComparator makes the minimum the file with the smallest lastModified time;
        // an empty list yields null and nothing is deleted.
        File oldestFile = (File) CollectionsKt.minWithOrNull(files, new LastModifiedComparator());
        if (oldestFile != null && !oldestFile.delete()) {
            throw new IOException("Failed to delete oldest file");
        }
    }

    @Override
    public void logVerboseMessage(String message) {
        writeEntry(message, Log.VERBOSE);
    }

    @Override
    public void logDebugMessage(Message message) {
        // Debug, info, warning and error messages are resolved against the context into text
        // before writing.
        writeEntry(message.resolve(context), Log.DEBUG);
    }

    @Override
    public void logInfoMessage(Message message) {
        writeEntry(message.resolve(context), Log.INFO);
    }

    @Override
    public void logWarningMessage(Message message) {
        writeEntry(message.resolve(context), Log.WARN);
    }

    @Override
    public void logErrorMessage(Message message, Exception exception) {
        writeEntry(message.resolve(context), Log.ERROR);

        // The message is written first and the trace follows as its own ERROR entry, so each
        // carries its own timestamp.
        if (exception != null) {
            writeStackTrace(exception, Log.ERROR);
        }
    }

    @Override
    public Uri zipLogs(String sharedSecret) throws IOException {
        String logDir = getLogDirectory();
        // Fixed name in the cache directory, so each call overwrites the previous archive.
        File zipFile = new File(context.getCacheDir(), "logs.zip");

        synchronized (writeLock) {
            FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
            ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);

            String logDirectory = getLogDirectory();
            File logDirFile = new File(logDirectory);

            // بادئة مفتاح التشفير
            byte[] encryptionKeyBytes = "KEY_PLACEHOLDER".getBytes(Charsets.UTF_8);
            Charset charset = Charsets.UTF_8;
            // The cipher key is a fixed prefix followed by the caller's sharedSecret, so each
            // archive's key depends on that secret.
            String encryptionKey = new String(encryptionKeyBytes, charset) + sharedSecret;

            File[] logFiles = logDirFile.listFiles();
            if (logFiles != null) {
                Iterable filesList = ArraysKt.toList(logFiles);
                if (filesList != null) {
                    Iterator iterator = filesList.iterator();
                    while (iterator.hasNext()) {
                        File file = (File) iterator.next();

                        FileInputStream fileInputStream = new FileInputStream(file);
                        // Each file is read whole into memory before encryption.
                        int length = (int) file.length();
                        byte[] fileBytes = new byte[length];
                        fileInputStream.read(fileBytes, 0, length);
                        fileInputStream.close();

                        try {
                            byte[] cipheredBytes = AesCbcCipher.aesCbcPkcs7Padding(fileBytes, encryptionKey);

                            String fileName = file.getName();
                            // Entry names keep the rotation number: D_AndroidLogs.1.pmlog becomes
                            // D_AndroidLogs.1.ciphered.pmlog.
                            String cipheredFileName = StringsKt.replace(fileName, ".pmlog", ".ciphered.pmlog", false);

                            zipOutputStream.putNextEntry(new ZipEntry(cipheredFileName));
                            zipOutputStream.write(cipheredBytes, 0, cipheredBytes.length);
                            zipOutputStream.closeEntry();
                        } catch (Exception exception) {
                            Log.e("[PM-ERROR]", "Failed to cipher file '" + file.getName() + "'");
                            exception.printStackTrace();
                        }
                    }
                }
            }

            // Closing finishes the zip while the lock is still held, so the archive is complete
            // before its URI is built.
            zipOutputStream.close();
        }

        // Returns a content URI through the app's FileProvider, so other apps can be granted
        // access to the archive in the cache directory.
        Uri fileUri = FileProvider.getUriForFile(
                context,
                "com.midevan.clientmdm.FileProvider",
                zipFile
        );
        return fileUri;
    }

    // فئة مرافقة
    public static final class FileLoggerCompanion {
        private FileLoggerCompanion() {}
    }

    /**
     * Single shared instance of the empty companion holder; nothing in this class reads it.
     */
    public static final FileLoggerCompanion Companion = new FileLoggerCompanion();
}
