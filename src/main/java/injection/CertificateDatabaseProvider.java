/*
 * Static bridge to AppModule.provideCertificateDatabase. It passes the context used to open the
 * certificate Room file, and checkNotNullFromProvides throws on a null result.
 */
package injection;

import android.content.Context;

import com.midevan.clientmdm.data.databases.CertificateDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CertificateDatabaseProvider implements Factory<CertificateDatabase> {
  /**
   * Proxies {@link AppModule#provideCertificateDatabase(Context)}.
   */
  public static CertificateDatabase proxyProvideCertificateDatabase(AppModule instance,
      Context appContext) {
    return Preconditions.checkNotNullFromProvides(instance.provideCertificateDatabase(appContext));
  }
}
