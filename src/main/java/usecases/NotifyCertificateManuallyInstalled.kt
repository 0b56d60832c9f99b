package usecases

import app.kiosk.model.CertificateInfo2
import app.prefs.AppDataStore

/**
 * Records a certificate that the user installed through the system installer, so that it is not
 * asked for again and the next certificate sync reports it to the server.
 */
class NotifyCertificateManuallyInstalled {
    operator fun invoke(certificate: CertificateInfo2) {
        // Each entry is appended followed by ';', so the stored text is a ';'-terminated list;
        // calling again with the same certificate appends a duplicate.
        AppDataStore.setInstalledCertificates(AppDataStore.installedCertificates + certificate.toString() + ";")
    }
}
