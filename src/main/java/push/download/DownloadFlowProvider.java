/*
 * Supplies a Flow of download responses for callers to collect.
 */
package push.download;

import com.midevan.clientmdm.domain.models.DownloadResponseModel;

import kotlinx.coroutines.flow.Flow;

public interface DownloadFlowProvider {
    Flow<DownloadResponseModel> getFlow();
}
