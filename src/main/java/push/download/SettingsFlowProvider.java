package push.download;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Exposes the current download settings as a flow.
 */
public interface SettingsFlowProvider {
    StateFlow getSettingsFlow();
}
