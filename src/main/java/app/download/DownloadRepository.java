package app.download;

import app.core.Message;

import com.midevan.clientmdm.domain.models.DownloadSettingsModel;

/** Interface for download management. */
public interface DownloadRepository {

    /**
     * Start a download.
     * @return The download task ID.
     */
    long enqueue(String url, String fileName, Message title, Message description);

    void cancel(long downloadId);

    boolean isDownloaded(long downloadId);

    /**
     * Returns the download events source; its element type is not declared here.
     */
    kotlinx.coroutines.flow.Flow<com.midevan.clientmdm.domain.models.DownloadResponseModel> observeDownloads();

    void saveSettings(DownloadSettingsModel settings);

    /**
     * Takes the task ID returned by startDownload.
     */
    void delete(long downloadId);
}
