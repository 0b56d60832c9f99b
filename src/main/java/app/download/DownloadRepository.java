package app.download;

import app.core.Message;

import com.midevan.clientmdm.domain.models.DownloadSettingsModel;

/** Interface for download management. */
public interface DownloadRepository {

    /**
     * Start a download.
     * @return The download task ID.
     */
    long startDownload(String url, String fileName, Message title, Message description);

    void removeDownload(long downloadId);

    boolean isDownloadRunning(long downloadId);

    /**
     * Returns the download events source; its element type is not declared here.
     */
    kotlinx.coroutines.flow.Flow getDownloadEvents();

    void applySettings(DownloadSettingsModel settings);

    /**
     * Takes the task ID returned by startDownload.
     */
    void releaseDownload(long downloadId);
}
