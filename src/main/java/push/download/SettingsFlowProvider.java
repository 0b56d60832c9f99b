/*
 * Gives download settings as a StateFlow, which always holds a current value.
 */
package push.download;

import com.midevan.clientmdm.domain.models.DownloadSettingsModel;

import kotlinx.coroutines.flow.StateFlow;

public interface SettingsFlowProvider {
    StateFlow<DownloadSettingsModel> getSettingsFlow();
}
