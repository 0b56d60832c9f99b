/*
 * Gives a broadcast receiver lazy, one-time dependency injection on its first onReceive. It uses
 * double-checked locking on a volatile flag, so concurrent calls inject at most once per instance.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.locator.ServiceLocator;
import dagger.hilt.internal.UnsafeCasts;

import com.midevan.clientmdm.data.receivers.DeviceOwnerManagedApplicationsErrorReceiver;

public abstract class ErrorReceiverBase extends BroadcastReceiver {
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
                    // The located object must implement ErrorReceiverComponent and this instance
                    // must be a DeviceOwnerManagedApplicationsErrorReceiver; otherwise a
                    // ClassCastException escapes, injected stays false, and the next broadcast
                    // tries again.
                    ErrorReceiverComponent component = (ErrorReceiverComponent) ServiceLocator.get(context);
                    component.inject((DeviceOwnerManagedApplicationsErrorReceiver) UnsafeCasts.unsafeCast(this));
                    injected = true;
                }
            }
        }
    }
}
