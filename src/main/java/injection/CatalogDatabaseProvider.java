/*
 * Static bridge to AppModule.provideCatalogDatabase. It passes the context used to open the
 * catalog Room file, and checkNotNullFromProvides throws on a null result.
 */
package injection;

import android.content.Context;

import com.midevan.clientmdm.data.databases.CatalogDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CatalogDatabaseProvider implements Factory<CatalogDatabase> {
  /**
   * Proxies {@link AppModule#provideCatalogDatabase(Context)}.
   */
  public static CatalogDatabase proxyProvideCatalogDatabase(AppModule instance, Context appContext) {
    return Preconditions.checkNotNullFromProvides(instance.provideCatalogDatabase(appContext));
  }
}
