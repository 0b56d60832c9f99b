package app.core;

import kotlin.collections.ArraysKt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class AppLogger {
    // The logger singleton
    public static final AppLogger INSTANCE = new AppLogger();

    // Format of the timestamp in log files
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE);

    // Format of the date in log file names
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);

    // Lock used during log file modifications
    private static final Object lock = new Object();

    // Private constructor
    private AppLogger() { }

    /**
     * Writes given message into log file (and/or android log).
     *
     * @param context {@link Context} required for file interactions and showing the debug state.
     * @param priority the priority of the message ({@link Log#DEBUG}, {@link Log#INFO}, ...)
     * @param msg     string to be inserted into log file
     */
    public static void log(final Context context, int priority, final String msg) {
        // Every failure, including I/O errors from appendLine, is caught here, so logging never
        // throws to callers.
        try {
            /*
             * Log into android log only if application is debugable.
             */
            boolean isDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

            String label;
            // Android log output happens only in debuggable builds; the file entry is written in
            // all builds.
            if (isDebuggable) {
                Log.println(priority, "[PM-DEBUG]", msg);
            }

            // Convert the priority int to the corresponding string
            switch (priority) {
                // Labels are padded to seven characters so the columns line up, for example "INFO
                // " and "VERBOSE".
                case Log.ASSERT -> label = "ASSERT ";
                case Log.DEBUG -> label = "DEBUG  ";
                case Log.ERROR -> label = "ERROR  ";
                case Log.INFO -> label = "INFO   ";
                case Log.VERBOSE -> label = "VERBOSE";
                case Log.WARN -> label = "WARN   ";
                default -> label = "UNKNOWN";
            }

            // Create message with timestamp and log type
            String currentDateAndTime = timeFormat.format(new Date());
            // Produces lines like "2000-01-31 12:00:00 | WARN    | msg".
            String entry = currentDateAndTime + " | " + label + " | " + msg;

            // One lock serialises append, rotation and pruning, and clearLogs uses the same lock.
            synchronized (lock) {
                // Append it to the log file
                INSTANCE.appendLine(context, entry);
            }
        } catch (Exception e) {
            Log.e("[PM-LOG-ERROR]", "Failure to log a message:");
            e.printStackTrace();
        }
    }

    /**
     * Logs the data of the given exception into the log file (and/or android log).
     *
     * @param context   {@link Context} required for file interactions and showing the debug state.
     * @param ex        exception whose data is inserted into log file
     */
    public static void logException(Context context, Exception ex) {
        // The full stack trace becomes one multi-line ERROR entry.
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        String exceptionDetails = sw.toString();
        log(context, Log.ERROR, exceptionDetails);
    }

    /**
     * Writes given debug message into log file (and/or android log).
     *
     * @param context {@link Context} required for file interactions and showing the debug state.
     * @param msg     string to be inserted into log file
     */
    public static void logDebug(Context context, @SuppressWarnings("SameParameterValue") String msg) {
        log(context, Log.DEBUG, msg);
    }

    /**
     * Appends the given line into today's log file.
     * Rotates log files if necessary.
     * Removes the oldest file if the directory has more than five files.
     *
     * @param context The context to get the files folder from
     * @param line    the content of the line to add
     * @throws IOException if the file could not be read, created, appended, or renamed
     */
    private void appendLine(Context context, String line) throws IOException {

        // The log folder sits under the app's private files directory.
        File dir = new File(context.getFilesDir() + "/log/");
        // create targeted directory if not already existing
        if (!dir.exists()) {
            // Obtain dir absolute path and create it (with its parents if needed)
            boolean isCreated = dir.mkdirs(); // create parent directories if not existing
            if (!isCreated) {
                throw new IOException("Failed to create the log folder");
            }
        }
        // Write log into file.
        File file = new File(context.getFilesDir() + "/log/", dayFormat.format(new Date()) + "_AndroidLogs.pmlog");
        if (!file.exists()) {
            // create file if not present
            boolean isCreated = file.createNewFile();
            if (!isCreated) {
                throw new IOException("Failed to create the log file");
            }
        }

        // Append the given line to the current day's log file
        FileWriter fw = new FileWriter(file, true);
        fw.write(line);
        fw.write("\n");
        fw.close();

        // Check if log file length is more than 16MB in order to rotate
        if (file.length() > (16L * 1024L * 1024L)) {
            rotateFile(context, file);
        }

        // if more than 5 files remove the oldest one
        if (new File(context.getFilesDir() + "/log/").list() != null && Objects.requireNonNull(new File(context.getFilesDir() + "/log/").list()).length > 5) {
            removeOldestFile(context, dir);
        }
    }

    /**
     * Removes the oldest file from given directory.
     *
     * @param context The context to get the files folder from
     * @param dir     The directory to remove the oldest file of
     * @throws IOException if the file could not be deleted
     */
    private void removeOldestFile(Context context, File dir) throws IOException {
        // We have files more than our maximum threshold. Delete oldest file.
        File oldestFile = null;
        // Starting at Long.MAX_VALUE means any existing file qualifies. lastModified returns 0 for
        // files that cannot be read, so those look oldest.
        long oldestModified = Long.MAX_VALUE;
        // Find the oldest file in the directory
        String[] dirListing = dir.list();
        if (dirListing != null) {
            Iterable<String> fileIterator = ArraysKt.asIterable(dirListing);
            if (fileIterator != null) {
                for (String s : fileIterator) {
                    File file = new File(context.getFilesDir() + "/log/", s);
                    if (file.lastModified() < oldestModified) {
                        oldestFile = file;
                        oldestModified = file.lastModified();
                    }
                }
            }
        }
        // With an empty folder nothing is deleted and no error is raised.
        if (oldestFile != null) {
            boolean isDeleted = oldestFile.delete();
            if (!isDeleted) {
                throw new IOException("Failed to delete oldest file");
            }
        }
    }

    /**
     * Moves all contents of the given log file to a new file
     * with the same name and a consecutive index.
     *
     * @param context The context to get the files folder from
     * @param file    the file to rotate
     * @throws IOException errors during file operations
     */
    private void rotateFile(Context context, File file) throws IOException {
        // Rotate and create a log file where all contents of the current log file are moved into
        int index = 1;
        File newFile;

        // Log file rotation. Find unique file name.
        do {
            String currentDateAndTime = dayFormat.format(new Date());
            // Only the extension changes, for example "2000-01-31_AndroidLogs.1.pmlog", then
            // ".2.pmlog" if that exists.
            newFile = new File(context.getFilesDir() + "/log/", currentDateAndTime + "_AndroidLogs.pmlog".replace("pmlog", index + ".pmlog"));
            index++;
        } while (newFile.exists()); // Run this while the file already exists

        // After the rename, today's file name is free again; the writer below recreates it empty.
        boolean renamed = file.renameTo(newFile);
        if (!renamed) {
            throw new IOException("Failed to rotate the log file");
        }
        // Recreates the current day's file so the next append goes to a fresh file.
        FileWriter fw = new FileWriter(file, false);
        fw.write("");
        fw.close();
    }

    /**
     * Clears the log files
     *
     * @param context {@link Context} required for file interactions.
     */
    public void clearLogs(Context context) {
        // Each deletion is tried separately, so one failure is logged and the rest are still
        // removed.
        synchronized (lock) {
            String[] dirListing = new File(context.getFilesDir() + "/log/").list();
            if (dirListing != null) {
                Iterable<String> fileIterator = ArraysKt.asIterable(dirListing);
                if (fileIterator != null) {
                    for (String file : fileIterator) {
                        // Go through all log files and delete them
                        try {
                            boolean success = new File(context.getFilesDir() + "/log/", file).delete();
                            if (!success) {
                                throw new IOException("Failed to delete file : "+file);
                            }
                        } catch (Exception e) {
                            Log.e("[PM-LOG-ERROR]", e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }

}
