package app.injection2;

import com.midevan.clientmdm.ClientMdmApplication;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseMdmApplication extends androidx.multidex.MultiDexApplication implements K5.c_2 {
  /**
   * Builds the component lazily through the supplied factory, with the application as context.
   */
  private final I5.d_2 component = new I5.d_2(
      new I5.f_2() {
        @Override
        public Object get() {
          return AppComponent2.builder()
              .applicationContextModule(new ApplicationContextModule(BaseMdmApplication.this))
              .build();
        }
      });

  private boolean injected = false;

  public final I5.d_2 getComponent() {
    return component;
  }

  /**
   * Injects at most once, even if onCreate runs again.
   */
  protected void ensureInjected() {
    if (!injected) {
      injected = true;
      ((ApplicationInjector) i()).inject((ClientMdmApplication) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object i() {
    return getComponent().i();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate so fields are set for any code it triggers.
    ensureInjected();
    super.onCreate();
  }
}
