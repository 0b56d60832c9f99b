/*
 * Static bridge to AppModule.provideDeviceManagedDao, which creates a new preferences-based store
 * each call. checkNotNullFromProvides throws on null.
 */
package injection;

import app.catalog.dao.ApplicationStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DeviceManagedDaoProvider implements Factory<ApplicationStore> {
  /**
   * Proxies {@link AppModule#provideDeviceManagedDao()}.
   */
  public static ApplicationStore proxyProvideDeviceManagedDao(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceManagedDao());
  }
}
