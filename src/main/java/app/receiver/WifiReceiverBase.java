package app.receiver;

import com.midevan.clientmdm.old.receivers.WifiStateReceiver;

/**
 * Base for the Wi-Fi state receiver: ReceiverBase injects it once, as a WifiStateReceiver.
 */
public abstract class WifiReceiverBase extends ReceiverBase {
    @Override
    protected void inject(Injector component, Object receiver) {
        // Replaces the ShutdownReceiver cast; receiver must be a WifiStateReceiver or this throws.
        component.injectWifiStateReceiver((WifiStateReceiver) receiver);
    }
}
