package push.download;

import c6.s_2;

import o6.L_2;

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
    public L_2 getSettingsFlow() {
        return this.settingsRepository.getDownloadSettingsFlow();
    }
}
