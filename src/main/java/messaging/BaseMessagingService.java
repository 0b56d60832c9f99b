/*
 * Fills the messaging service's fields through the Hilt service component in onCreate, before
 * super.onCreate runs. The component manager is built lazily on first use, and generatedComponent
 * returns that manager's component.
 */
package messaging;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.midevan.clientmdm.old.services.PushManagerFirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for the push messaging service: onCreate has the service component fill the service's
 * fields before the push service delivers anything.
 */
public abstract class BaseMessagingService extends FirebaseMessagingService
        implements GeneratedComponentManagerHolder {
    /**
     * Implemented by the service component.
     */
    public interface Injector {
        void injectMessagingService(PushManagerFirebaseMessagingService service);
    }

    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Keeps injection to once per instance, even if onCreate is entered again.
     */
    private boolean injected = false;

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            ((Injector) generatedComponent())
                    .injectMessagingService(UnsafeCasts.<PushManagerFirebaseMessagingService>unsafeCast(this));
        }
        super.onCreate();
    }

    @Override
    public final ServiceComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the lock keeps racing threads from creating two.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
