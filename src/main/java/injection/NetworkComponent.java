package injection;

import app.network.NetworkTypeRecorder;

/**
 * Gives non-injected callers access to the network type recorder.
 */
public interface NetworkComponent {
    NetworkTypeRecorder getNetworkTypeRecorder();
}
