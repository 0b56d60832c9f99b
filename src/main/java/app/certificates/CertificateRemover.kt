package app.certificates

import app.result.Outcome

/** Removes every certificate this app installed; one outcome per certificate. */
interface CertificateRemover {
    /**
     * Empty when this app installed no certificates.
     */
    suspend fun removeAll(): List<Outcome>
}
