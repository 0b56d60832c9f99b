package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.locator.ServiceLocator;
import app.ui.ActivityUnwrapper;

import com.midevan.clientmdm.old.receivers.WifiStateReceiver;

/**
 * Base for the Wi-Fi state receiver: its fields are injected on the first broadcast, so subclasses
 * call super.onReceive before they use them.
 */
public abstract class WifiReceiverBase extends BroadcastReceiver {
    /**
     * Implemented by the application's component, which ServiceLocator hands out.
     */
    public interface Injector {
        void injectWifiStateReceiver(WifiStateReceiver wifiStateReceiver);
    }

    private volatile boolean injected = false;
    private final Object lock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        this.injectOnce(context);
    }

    protected void injectOnce(Context context) {
        if (!injected) {
            synchronized (lock) {
                if (!injected) {
                    Injector component = (Injector) ServiceLocator.get(context);
                    component.injectWifiStateReceiver((WifiStateReceiver) ActivityUnwrapper.unwrap(this));
                    injected = true;
                }
            }
        }
    }
}
