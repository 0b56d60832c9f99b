/*
 * Accessors for the network type recorder and the connection checker.
 */
package injection;

import app.network.NetworkTypeRecorder;
import network.ConnectionChecker;

public interface NetworkComponent {
    NetworkTypeRecorder getNetworkTypeRecorder();
    ConnectionChecker getConnectionChecker();
}
