/*
 * Exposes monitoring network settings by handing both writes and the observable StateFlow to a
 * SettingsRepository, adding only null checks on its own inputs.
 */
package app.devicepolicy;

import com.midevan.clientmdm.domain.models.MonitoringNetworkModel;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlow;

public final class MonitoringSettingsStoreImpl implements MonitoringRepository {
    private final SettingsRepository settingsRepository;

    public MonitoringSettingsStoreImpl(SettingsRepository settingsRepository) {
        Intrinsics.checkNotNullParameter(settingsRepository, "settingsRepository");
        this.settingsRepository = settingsRepository;
    }

    @Override
    public void setMonitoringNetwork(MonitoringNetworkModel model) {
        // A null model is rejected here, before the repository sees it.
        Intrinsics.checkNotNullParameter(model, "model");
        this.settingsRepository.setMonitoringNetwork(model);
    }

    @Override
    public StateFlow getMonitoringNetworkFlow() {
        // The flow is returned as the repository gives it, with no mapping added here.
        return this.settingsRepository.getMonitoringNetworkFlow();
    }
}
