/*
 * Static bridge to AppModule.provideManagedApplicationDao.
 */
package injection;

import app.catalog.dao.ApplicationListStore;
import app.catalog.dao.ApplicationStore;
import app.catalog.dao.ManagedApplicationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ManagedApplicationDaoProvider implements Factory<ManagedApplicationDao> {
  /**
   * Proxies {@link AppModule#provideManagedApplicationDao(ApplicationStore, ApplicationListStore)}.
   */
  public static ManagedApplicationDao proxyProvideManagedApplicationDao(AppModule instance,
      ApplicationStore deviceManagedApplicationDao,
      ApplicationListStore userManagedApplicationDao) {
    // The device-managed store and the user-managed store are forwarded in that order to build the
    // combined repository. Swapping them would swap their roles. checkNotNullFromProvides throws
    // if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideManagedApplicationDao(deviceManagedApplicationDao, userManagedApplicationDao));
  }
}
