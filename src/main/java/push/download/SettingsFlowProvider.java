package push.download;

import o6.L_2;

/**
 * Exposes the current download settings as a flow.
 */
public interface SettingsFlowProvider {
    L_2 getSettingsFlow();
}
