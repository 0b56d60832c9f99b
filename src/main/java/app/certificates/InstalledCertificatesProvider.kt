package app.certificates

import app.result.Outcome

/** Lists the certificates installed on the device (GetCertificateList). */
interface InstalledCertificatesProvider {
    /**
     * A Success holds the list; an Error means it cannot be listed here.
     */
    fun listInstalled(): Outcome
}
