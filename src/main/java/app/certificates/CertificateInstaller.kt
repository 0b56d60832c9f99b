package app.certificates

import app.kiosk.model.CertificateInfo2
import app.result.Outcome

/**
 * Installs the policy's certificates and its Wi-Fi networks' certificates, removing the ones
 * installed before that are no longer listed; one outcome per certificate.
 */
interface CertificateInstaller {
    /**
     * Old certificates no longer listed are removed. One outcome per certificate.
     */
    suspend fun applyCertificates(
        certificates: Collection<CertificateInfo2>,
        wifiCertificates: Collection<CertificateInfo2>,
    ): List<Outcome>
}
