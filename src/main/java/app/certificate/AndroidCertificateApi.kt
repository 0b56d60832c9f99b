/*
 * Each operation logs a verbose trace first. unavailable builds the failures and names the vendor
 * from constructorApi. updateManaged returns one Success for each application certificate it
 * queues.
 */
package app.certificate

import android.content.Context
import app.core.Message
import app.kiosk.model.CertificateInfo2
import app.result.ErrorReason
import app.result.Outcome
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.UserAction
import handlers.AdminConfigHandler
import logging.ErrorLogger
import logging.InfoLogger
import logging.VerboseLogger
import mdm.vendor.BaseVendor

/**
 * Certificates without a management API: the user installs each application certificate through
 * the system installer (a queued InstallCertificate action, which marks it trusted once done).
 * Listing and removing need a management API, so they fail.
 */
class AndroidCertificateApi(
    private val context: Context,
    private val constructorApi: BaseVendor,
    private val enqueueUserAction: AdminConfigHandler,
    private val logVerbose: VerboseLogger,
    private val logInfo: InfoLogger,
    private val logError: ErrorLogger,
) : CertificateApi {

    /**
     * The vendor-name reason is added after the caller's args, both in the log and in the returned
     * message. The string resource therefore receives one more argument than args holds.
     */
    private fun unavailable(resId: Int, vararg args: Any?): Outcome {
        val reason = Message.FormattedString(R.string.manufacturer_specific_feature_not_available_on_platform, constructorApi.getVendorName())
        logError.log(resId, *args, reason)
        return Outcome.Error(ErrorReason.Unavailable(Message.FormattedString(resId, *args, reason)))
    }

    override fun listInstalled(): Outcome {
        logVerbose.log("CertificateAndroidApi.listInstalled()")
        return unavailable(R.string.err_certs_list_reason)
    }

    override fun updateManaged(
        appCertificates: List<CertificateInfo2>,
        wifiCertificates: List<CertificateInfo2>,
        oldCertificates: List<CertificateInfo2>,
    ): List<Outcome> {
        logVerbose.log("CertificateAndroidApi.updateManaged(app: ${appCertificates.size}, wifi: ${wifiCertificates.size}, old: ${oldCertificates.size})")
        // One outcome per application certificate, in list order; an empty list gives an empty
        // result.
        return appCertificates.map { certificate ->
            enqueueUserAction.handle(UserAction.InstallCertificate(certificate))
            logInfo.log(R.string.info_cert_install_requested, certificate.subjectCommonName)
            // Success means the install request was queued, not that the certificate is installed
            // yet.
            Outcome.Success(Unit)
        }
    }

    override fun removeManaged(oldCertificates: List<CertificateInfo2>): List<Outcome> {
        logVerbose.log("CertificateAndroidApi.removeManaged(old: ${oldCertificates.size})")
        // One Unavailable error per old certificate, each naming its subject common name; nothing
        // is removed.
        return oldCertificates.map { unavailable(R.string.err_cert_remove_reason, it.subjectCommonName) }
    }
}
