/*
 * Static bridge to AppModule.provideDownloadRequestDao. It forwards the download request database
 * the DAO comes from, and checkNotNullFromProvides throws if the module returns null.
 */
package injection;

import app.catalog.dao.DownloadRequestDao;

import com.midevan.clientmdm.data.databases.DownloadRequestDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DownloadRequestDaoProvider implements Factory<DownloadRequestDao> {
  /**
   * Proxies {@link AppModule#provideDownloadRequestDao(DownloadRequestDatabase)}.
   */
  public static DownloadRequestDao proxyProvideDownloadRequestDao(AppModule instance,
      DownloadRequestDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadRequestDao(database));
  }
}
