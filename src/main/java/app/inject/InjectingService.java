/*
 * Base for Android services whose fields come from a Dagger Hilt generated component. The
 * component manager is built lazily, at most once, under double-checked locking. onCreate runs a
 * one-time injection that casts the generated component to ServiceInjector and picks the overload
 * by runtime type, so a subclass has to be one of the two service types.
 */
package app.inject;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Service;

import com.midevan.clientmdm.data.services.PushManagerService;
import com.midevan.clientmdm.old.services.MonitoringNetworkListenerService;

public abstract class InjectingService
    extends Service
    implements GeneratedComponentManager<Object> {
  private final Object lock = new Object();
  /**
   * Volatile so a thread that skips the lock sees a fully built manager.
   */
  private volatile ServiceComponentManager component;
  private boolean injected = false;

  public final ServiceComponentManager getComponent() {
    if (component == null) {
      synchronized (lock) {
        // Checked again under the lock because another thread may have built it meanwhile.
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  /**
   * Creates a new component manager for injection.
   */
  protected ServiceComponentManager createComponent() {
    return new ServiceComponentManager(this);
  }

  /**
   * Hook method that injects this service through the generated component, only once.
   */
  protected void injectMembers() {
    if (!injected) {
      injected = true;
      Object service = UnsafeCasts.unsafeCast(this);
      if (service instanceof MonitoringNetworkListenerService) {
        ((ServiceInjector) generatedComponent()).injectService((MonitoringNetworkListenerService) service);
      } else {
        ((ServiceInjector) generatedComponent()).injectService((PushManagerService) service);
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection comes first, so a subclass that calls super.onCreate() has its fields filled
    // afterwards.
    injectMembers();
    super.onCreate();
  }
}
