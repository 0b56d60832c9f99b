/*
 * Static bridge to AppModule.provideCertificateDao. It forwards the certificate database the DAO
 * is read from, and checkNotNullFromProvides throws if null comes back.
 */
package injection;

import app.catalog.dao.CertificateDao;

import com.midevan.clientmdm.data.databases.CertificateDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CertificateDaoProvider implements Factory<CertificateDao> {
  /**
   * Proxies {@link AppModule#provideCertificateDao(CertificateDatabase)}.
   */
  public static CertificateDao proxyProvideCertificateDao(AppModule instance,
      CertificateDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideCertificateDao(database));
  }
}
