package push.download;

import c6.s_2;

import kotlinx.coroutines.flow.StateFlow;

import app.devicepolicy.MdmStateStore;

/**
 * Supplies the download settings flow from the stored state.
 */
public final class SettingsFlowProviderImpl implements SettingsFlowProvider {
    private final MdmStateStore settingsRepository;

    public SettingsFlowProviderImpl(MdmStateStore settingsRepository) {
        s_2.f(settingsRepository, "settingsRepository");
        this.settingsRepository = settingsRepository;
    }

    @Override // push.download.SettingsFlowProvider
    public StateFlow getSettingsFlow() {
        return this.settingsRepository.getDownloadSettingsFlow();
    }
}
