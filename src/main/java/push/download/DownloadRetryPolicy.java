package push.download;

import com.midevan.clientmdm.domain.models.DownloadRequestModel;
import com.midevan.clientmdm.domain.models.DownloadResponseModel;

/**
 * Decides, from a download request and its response, whether the download should run again.
 */
public interface DownloadRetryPolicy {
    boolean shouldRetry(DownloadRequestModel downloadRequestModel, DownloadResponseModel downloadResponseModel);
}
