/*
 * Static bridge to AppModule.provideCatalogDao, which returns the synchronizer already wired to
 * three sibling DAOs. checkNotNullFromProvides throws if that result is null.
 */
package injection;

import app.catalog.dao.CatalogSynchronizer;

import com.midevan.clientmdm.data.databases.CatalogDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CatalogDaoProvider implements Factory<CatalogSynchronizer> {
  /**
   * Proxies {@link AppModule#provideCatalogDao(CatalogDatabase)}.
   */
  public static CatalogSynchronizer proxyProvideCatalogDao(AppModule instance,
      CatalogDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideCatalogDao(database));
  }
}
