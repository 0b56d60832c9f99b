/*
 * Injects a ManagedApplicationsTimeoutReceiver's dependencies on its first onReceive, at most once
 * per instance. It uses double-checked locking, and the volatile flag makes later calls lock-free.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.locator.ServiceLocator;
import dagger.hilt.internal.UnsafeCasts;

import com.midevan.clientmdm.data.receivers.ManagedApplicationsTimeoutReceiver;

public abstract class TimeoutReceiverBase extends BroadcastReceiver {
    private volatile boolean injected = false;
    private final Object lock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        this.injectOnce(context);
    }

    /**
     * Injects the dependencies into this receiver only once.
     */
    protected void injectOnce(Context context){
        if (!injected) {
            synchronized (lock){
                if (!injected) {
                    // Both casts must hold: the located object must be a TimeoutComponent and this
                    // must be a ManagedApplicationsTimeoutReceiver. Otherwise a ClassCastException
                    // escapes and injected stays false, so the next broadcast retries.
                    TimeoutComponent component = (TimeoutComponent) ServiceLocator.get(context);
                    component.injectTimeoutReceiver((ManagedApplicationsTimeoutReceiver) UnsafeCasts.unsafeCast(this));
                    injected = true;
                }
            }
        }
    }
}
