package app.download;

/**
 * Interface for download management.
 */
public interface DownloadController extends DownloadRepository {

    /**
     * Cancel an ongoing download.
     * @param downloadId The download task ID.
     */
    void cancelDownload(long downloadId);
}
