/*
 * Static setters store the get and set monitoring network settings use cases into
 * NetworkConfigurationFragment fields, one per setter.
 */
package fragments;

import com.midevan.clientmdm.presenter.fragments.NetworkConfigurationFragment;

import app.monitoring.GetMonitoringNetworkSettingsUseCase;
import app.monitoring.SetMonitoringNetworkSettingsUseCase;

/**
 * Sets the injected fields of {@link NetworkConfigurationFragment}.
 */
public abstract class NetworkConfigurationFragmentFieldInjector {
    /**
     * Stores the reader use case and leaves the writer field untouched.
     */
    public static void setFirstDependency(NetworkConfigurationFragment fragment, GetMonitoringNetworkSettingsUseCase usecase) {
        fragment.getMonitoringNetworkSettingsUseCase = usecase;
    }

    /**
     * Independent of the first setter, so the call order is free.
     */
    public static void setSecondDependency(NetworkConfigurationFragment fragment, SetMonitoringNetworkSettingsUseCase usecase) {
        fragment.setMonitoringNetworkSettingsUseCase = usecase;
    }
}
