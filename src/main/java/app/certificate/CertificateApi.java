package app.certificate;

import java.util.List;

import app.kiosk.model.CertificateInfo2;
import app.result.Outcome;

/**
 * One vendor's certificate operations, as DeviceAdminFactory picks them: list the installed
 * certificates (a Success holds the list), install the policy's certificates in place of the old
 * ones, remove the old ones; one outcome per certificate.
 */
public interface CertificateApi {
    /**
     * A Success holds the list; an Error means the platform cannot list.
     */
    Outcome listInstalled();

    /**
     * One outcome per certificate handled.
     */
    List<Outcome> updateManaged(List<CertificateInfo2> appCertificates, List<CertificateInfo2> wifiCertificates,
                                List<CertificateInfo2> oldCertificates);

    List<Outcome> removeManaged(List<CertificateInfo2> oldCertificates);
}
