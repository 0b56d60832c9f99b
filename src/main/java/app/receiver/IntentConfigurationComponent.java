/*
 * Contract for supplying dependencies to an IntentConfigurationReceiver, called once by
 * IntentConfigurationReceiverBase.
 */
package app.receiver;

import com.midevan.clientmdm.data.receivers.IntentConfigurationReceiver;

public interface IntentConfigurationComponent {
    void injectConfiguration(IntentConfigurationReceiver intentConfigurationReceiver);
}
