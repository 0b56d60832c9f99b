package app.inject;

import I5.i_2;

import K5.c_2;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Service;

import com.midevan.clientmdm.data.services.PushManagerService;
import com.midevan.clientmdm.old.services.MonitoringNetworkListenerService;

public abstract class InjectingService
    extends Service
    implements c_2 {
  private final Object lock = new Object();
  /**
   * Volatile so the double-checked creation in getComponent hands other threads a fully built
   * component.
   */
  private volatile i_2 component;
  private boolean injected = false;

  public final i_2 getComponent() {
    if (component == null) {
      synchronized (lock) {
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
  protected i_2 createComponent() {
    return new i_2(this);
  }

  /**
   * Hook method that injects this service through the generated component, only once.
   */
  protected void injectMembers() {
    // The flag stops a second injection if a subclass also calls this hook.
    if (!injected) {
      injected = true;
      Object service = UnsafeCasts.unsafeCast(this);
      if (service instanceof MonitoringNetworkListenerService) {
        ((ServiceInjector) i()).injectService((MonitoringNetworkListenerService) service);
      } else {
        ((ServiceInjector) i()).injectService((PushManagerService) service);
      }
    }
  }

  @Override
  public final Object i() {
    return getComponent().i();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so injected fields are already set by then.
    injectMembers();
    super.onCreate();
  }
}
