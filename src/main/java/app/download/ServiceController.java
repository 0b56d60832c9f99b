package app.download;

import app.config.managed.ManagedConfiguration;

import kotlinx.coroutines.flow.StateFlow;

public interface ServiceController {
    /**
     * The managed configuration the app was given, as it changes.
     */
    StateFlow<ManagedConfiguration> getState();

    void start();

    void stop();
}
