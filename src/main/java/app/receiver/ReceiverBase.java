package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.locator.ServiceLocator;
import dagger.hilt.internal.UnsafeCasts;

import com.midevan.clientmdm.old.receivers.ShutdownReceiver;
import com.midevan.clientmdm.old.receivers.WifiStateReceiver;

/**
 * Base of the receivers that DeviceRepository registers at run time (ShutdownReceiver, and
 * WifiStateReceiver through WifiReceiverBase): their fields are injected once, on the first
 * broadcast, so subclasses call super.onReceive before they use them.
 */
public abstract class ReceiverBase extends BroadcastReceiver {
    /**
     * Implemented by the application's component, which ServiceLocator hands out.
     */
    public interface Injector {
        void injectShutdownReceiver(ShutdownReceiver shutdownReceiver);

        void injectWifiStateReceiver(WifiStateReceiver wifiStateReceiver);
    }

    private volatile boolean injected = false;
    private final Object lock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        this.injectOnce(context);
    }

    protected void injectOnce(Context context) {
        // The volatile flag lets later broadcasts skip the lock; the second check stops two first
        // broadcasts from both injecting.
        if (!injected) {
            synchronized (lock) {
                if (!injected) {
                    // The default inject casts to ShutdownReceiver, so any other subclass must
                    // override it or the cast throws.
                    inject((Injector) ServiceLocator.get(context), UnsafeCasts.unsafeCast(this));
                    // Set only after inject returns; if it throws, the next broadcast tries again.
                    injected = true;
                }
            }
        }
    }

    protected void inject(Injector component, Object receiver) {
        component.injectShutdownReceiver((ShutdownReceiver) receiver);
    }
}
