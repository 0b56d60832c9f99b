/*
 * Reads download settings from the injected MdmStateStore. getSettingsFlow returns the store's
 * StateFlow directly, so a consumer such as DownloadStarterImpl sees the store's current value
 * each time it reads.
 */
package push.download;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlow;

import app.devicepolicy.MdmStateStore;

public final class SettingsFlowProviderImpl implements SettingsFlowProvider {
    private final MdmStateStore settingsRepository;

    public SettingsFlowProviderImpl(MdmStateStore settingsRepository) {
        Intrinsics.checkNotNullParameter(settingsRepository, "settingsRepository");
        this.settingsRepository = settingsRepository;
    }

    @Override // push.download.SettingsFlowProvider
    public StateFlow getSettingsFlow() {
        return this.settingsRepository.getDownloadSettingsFlow();
    }
}
