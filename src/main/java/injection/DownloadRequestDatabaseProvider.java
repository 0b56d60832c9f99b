/*
 * Static bridge to AppModule.provideDownloadRequestDatabase. It passes the context so the module
 * can open the migrated Room file, and checkNotNullFromProvides throws on a null result.
 */
package injection;

import android.content.Context;

import com.midevan.clientmdm.data.databases.DownloadRequestDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DownloadRequestDatabaseProvider implements Factory<DownloadRequestDatabase> {
  /**
   * Proxies {@link AppModule#provideDownloadRequestDatabase(Context)}.
   */
  public static DownloadRequestDatabase proxyProvideDownloadRequestDatabase(AppModule instance,
      Context appContext) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadRequestDatabase(appContext));
  }
}
