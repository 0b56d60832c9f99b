/*
 * Makes every admin broadcast pass through a one-time dependency injection step before the
 * platform DeviceAdminReceiver dispatches it.
 */
package app.mdm.receiver;

import dagger.hilt.internal.UnsafeCasts;

import app.locator.ServiceLocator;

import android.content.Context;
import android.content.Intent;

/**
 * Базовый приёмник администратора устройства, который внедряет зависимости при первом получении события.
 */
public abstract class BaseAdminReceiver extends android.app.admin.DeviceAdminReceiver {

    private volatile boolean injected = false;
    private final Object lock = new Object();

    public BaseAdminReceiver() {
        super();
    }

    // Внедряем зависимости
    protected void ensureInjected(final Context context) {
        // Double-checked locking: the volatile flag skips the lock after injection, and the
        // recheck inside stops two threads injecting the same instance twice.
        if (!injected) {
            synchronized (lock) {
                if (!injected) {
                    final ReceiverInjector injector = (ReceiverInjector)
                            ServiceLocator.get(context);
                    injector.inject((com.midevan.clientmdm.receivers.DeviceAdminReceiver) UnsafeCasts.unsafeCast(this));
                    // Set only after inject returns, so an exception from inject leaves the flag
                    // false and the next onReceive tries again.
                    injected = true;
                }
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ensureInjected(context);
        super.onReceive(context, intent);
    }
}
