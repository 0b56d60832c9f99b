/*
 * Static bridge to AppModule.provideUserManagedDao, which creates a new DeviceStateStoreImpl each
 * call. checkNotNullFromProvides throws on null.
 */
package injection;

import app.catalog.dao.DeviceStateStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class UserManagedDaoProvider implements Factory<DeviceStateStore> {
  /**
   * Proxies {@link AppModule#provideUserManagedDao()}.
   */
  public static DeviceStateStore proxyProvideUserManagedDao(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserManagedDao());
  }
}
