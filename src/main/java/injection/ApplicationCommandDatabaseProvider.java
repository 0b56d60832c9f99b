/*
 * Static bridge to AppModule.provideApplicationCommandDatabase. It hands over the context so the
 * module can build the migrated Room database, and checkNotNullFromProvides throws on a null
 * result.
 */
package injection;

import android.content.Context;

import com.midevan.clientmdm.data.databases.ApplicationCommandDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ApplicationCommandDatabaseProvider implements Factory<ApplicationCommandDatabase> {
  /**
   * Proxies {@link AppModule#provideApplicationCommandDatabase(Context)}.
   */
  public static ApplicationCommandDatabase proxyProvideApplicationCommandDatabase(AppModule instance,
      Context appContext) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationCommandDatabase(appContext));
  }
}
