package push.download;

import kotlinx.coroutines.flow.Flow;

/**
 * Exposes a flow of download state.
 */
public interface DownloadFlowProvider {
    Flow getFlow();
}
