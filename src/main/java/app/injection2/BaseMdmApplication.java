/*
 * Application base that lazily creates its dependency component through
 * ApplicationComponentManager. The component is built from AppComponent2 with an
 * ApplicationContextModule wrapping this application, and onCreate injects the application once.
 */
package app.injection2;

import com.midevan.clientmdm.ClientMdmApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseMdmApplication extends androidx.multidex.MultiDexApplication implements GeneratedComponentManager<Object> {
  private final ApplicationComponentManager component = new ApplicationComponentManager(
      new ComponentSupplier() {
        @Override
        public Object get() {
          return AppComponent2.builder()
              .applicationContextModule(new ApplicationContextModule(BaseMdmApplication.this))
              .build();
        }
      });

  private boolean injected = false;

  public final ApplicationComponentManager getComponent() {
    return component;
  }

  /**
   * The flag is set before inject runs, so a repeat call made during injection does nothing. The
   * generated component must implement ApplicationInjector for the cast to succeed.
   */
  protected void ensureInjected() {
    if (!injected) {
      injected = true;
      ((ApplicationInjector) generatedComponent()).inject((ClientMdmApplication) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate so injected fields are set before the rest of startup
    // runs.
    ensureInjected();
    super.onCreate();
  }
}
