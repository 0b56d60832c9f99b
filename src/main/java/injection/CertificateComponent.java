/*
 * Accessors that give non-injected code the installed-certificates provider, the certificate
 * remover and the certificate installer.
 */
package injection;

import app.certificates.CertificateInstaller;
import app.certificates.CertificateRemover;
import app.certificates.InstalledCertificatesProvider;

public interface CertificateComponent {
    InstalledCertificatesProvider getInstalledCertificatesProvider();
    CertificateRemover getCertificateRemover();
    CertificateInstaller getCertificateInstaller();
}
