/*
 * Static bridge to AppModule.provideApplicationCommandDao. It passes the given database through
 * unchanged, and checkNotNullFromProvides throws instead of letting a null DAO into the graph.
 */
package injection;

import app.catalog.dao.ApplicationCommandDao;

import com.midevan.clientmdm.data.databases.ApplicationCommandDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ApplicationCommandDaoProvider implements Factory<ApplicationCommandDao> {
  /**
   * Proxies {@link AppModule#provideApplicationCommandDao(ApplicationCommandDatabase)}.
   */
  public static ApplicationCommandDao proxyProvideApplicationCommandDao(AppModule instance,
      ApplicationCommandDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationCommandDao(database));
  }
}
