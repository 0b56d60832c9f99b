package push.download;

import o6.f_2;

/**
 * Exposes a flow of download state.
 */
public interface DownloadFlowProvider {
    f_2 getFlow();
}
