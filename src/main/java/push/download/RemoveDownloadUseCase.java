package push.download;

/**
 * Drops the download queued for a remote URI, with its record.
 */
public interface RemoveDownloadUseCase {
    /**
     * The remote URI is the key that identifies the queued download.
     */
    void cancel(String remoteUri);
}
