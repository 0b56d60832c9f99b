package app.download;

import kotlinx.coroutines.flow.StateFlow;

public interface ServiceController {
    /**
     * The element type of the returned flow is not declared here.
     */
    StateFlow getState();

    void start();

    void stop();
}
