/*
 * Static bridge to AppModule.provideUserManagedApplicationDao, which creates a new
 * preference-backed list store. checkNotNullFromProvides throws on null.
 */
package injection;

import app.catalog.dao.ApplicationListStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class UserManagedApplicationDaoProvider implements Factory<ApplicationListStore> {
  /**
   * Proxies {@link AppModule#provideUserManagedApplicationDao()}.
   */
  public static ApplicationListStore proxyProvideUserManagedApplicationDao(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserManagedApplicationDao());
  }
}
