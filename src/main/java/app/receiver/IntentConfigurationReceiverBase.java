/*
 * Performs one-time dependency injection for the receiver on its first onReceive. The volatile
 * flag lets later calls skip the lock, and the second check inside the lock stops two threads that
 * both saw false from injecting twice.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.locator.ServiceLocator;
import dagger.hilt.internal.UnsafeCasts;

import com.midevan.clientmdm.data.receivers.IntentConfigurationReceiver;

public abstract class IntentConfigurationReceiverBase extends BroadcastReceiver {
    private volatile boolean injected = false;
    private final Object lock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        this.injectOnce(context);
    }

    /**
     * Injects the dependencies into this receiver only once.
     */
    protected void injectOnce(Context context) {
        if (!injected) {
            synchronized (lock) {
                if (!injected) {
                    // Throws ClassCastException if the located object is not an
                    // IntentConfigurationComponent or this is not an IntentConfigurationReceiver,
                    // which leaves injected false so a later call retries.
                    IntentConfigurationComponent component = (IntentConfigurationComponent) ServiceLocator.get(context);
                    component.injectConfiguration((IntentConfigurationReceiver) UnsafeCasts.unsafeCast(this));
                    injected = true;
                }
            }
        }
    }
}
