package app.logger;

import android.net.Uri;

import app.core.Message;

import java.io.IOException;

/**
 * Writes entries into the daily log files and exports them as a zip of encrypted files.
 */
public interface Logger {
    /**
     * Only the verbose level takes plain text; the other levels take a Message.
     */
    void logVerboseMessage(String message);

    void logDebugMessage(Message message);

    void logInfoMessage(Message message);

    void logWarningMessage(Message message);

    void logErrorMessage(Message message, Exception exception);

    /**
     * Zips the log files, each encrypted with a key that ends with the given secret, and returns
     * a content URI to the zip.
     */
    Uri zipLogs(String sharedSecret) throws IOException;
}
