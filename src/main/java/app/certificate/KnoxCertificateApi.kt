/*
 * Manages the device's certificates through the Samsung Knox certificate provisioning service, and
 * reports each operation as an Outcome that is also logged. listInstalled reads the keystore and
 * converts each Knox entry into a CertificateInfo2 through toCertificateEntry. updateManaged
 * merges the app and wifi lists through mergeCertificates and checks that credential storage is
 * ready. It then deletes old entries that are no longer wanted through removeIfOutdated and
 * installs each merged entry not already present. removeManaged deletes a given list of old
 * entries one by one, and updateManaged uses it when there is nothing to install. The
 * CertificateInfo2 objects passed in are changed in place: priority, name prefix and isTrusted are
 * written onto them.
 */
package app.certificate

import android.content.Context
import com.samsung.android.knox.EnterpriseDeviceManager
import com.samsung.android.knox.keystore.CertificateInfo
import com.samsung.android.knox.keystore.CertificateProvisioning
import app.core.Message
import java.security.cert.X509Certificate
import logging.CertificateStore
import logging.ErrorLogger
import logging.ErrorLogger2
import logging.InfoLogger
import logging.VerboseLogger
import app.kiosk.model.CertificateInfo2
import app.result.Failure
import app.result.Outcome
import app.result.Outcome.Error as Err
import app.result.Outcome.Success as Ok
import com.midevan.clientmdm.R
import mdm.vendor.KnoxVendorBase

/**
 * Each public method gets the Knox EnterpriseDeviceManager from context on every call instead of
 * keeping it. constructorApi is used only to supply the vendor name for log and error messages.
 */
class KnoxCertificateApi(
    private val context: Context,
    private val constructorApi: KnoxVendorBase,
    private val logVerbose: VerboseLogger,
    private val logInfo: InfoLogger,
    private val logWarning: CertificateStore,
    private val logError: ErrorLogger,
    private val logErrorWithException: ErrorLogger2
) : CertificateApi {
    /**
     * Converts a Knox keystore [CertificateInfo] to a [CertificateInfo2].
     */
    private fun toCertificateEntry(certificateInfo: CertificateInfo): CertificateInfo2 {
        // The cast throws if the keystore holds a non-X509 certificate. It sits outside the try
        // below, so that exception reaches the caller, and listInstalled turns it into an
        // Unexpected failure.
        val certificate = certificateInfo.certificate as X509Certificate
        @Suppress("UNUSED_VARIABLE")
        val encoded = certificateInfo.certificate.encoded
        return CertificateInfo2().apply {
            // An entry with a private key is tagged as PKCS12 and one without as a plain
            // certificate. mergeCertificates and updateManaged later choose priority and install
            // type from this format.
            format = if (certificateInfo.hasPrivateKey) {
                FORMAT_PKCS12
            } else {
                FORMAT_CERT_OR_PEM
            }
            // If encoding or loadCertificate fails, the error is logged with the alias. The entry
            // is still returned, with an empty byte array as data, so one bad certificate does not
            // abort a whole listing.
            try {
                data = certificate.encoded
                loadCertificate()
            } catch (e: Exception) {
                logErrorWithException.log(
                    R.string.runtime_error_certificate_conversion,
                    e,
                    certificateInfo.alias,
                    constructorApi.getVendorName(),
                )
                data = "".toByteArray()
            }
        }
    }

    /**
     * Combines application certificates with wifi certificates, choosing the keystore by format
     * and prefixing the aliases of the wifi certificates.
     */
    private fun mergeCertificates(
        app: List<CertificateInfo2>,
        wifi: List<CertificateInfo2>
    ) = app.map { entry ->
        entry.apply {
            // apply returns the same object, so these priorities are written onto the caller's
            // entries, not onto copies. Format 2 gets priority 7 and any other format gets 6.
            if (format == FORMAT_CERT_OR_PEM) {
                priority = PRIORITY_AUTHORITY_CERTIFICATES
            } else {
                priority = PRIORITY_CERTIFICATE_AND_KEY
            }
        }
    } + wifi.map { entry ->
        entry.apply {
            // For example, a wifi entry named "corp" with format 2 becomes "pushmanagercacertcorp"
            // with priority 7, and a PKCS12 one becomes "pushmanagerclientcertcorp" with priority
            // 6. App entries keep their names, and the result lists app entries first, then wifi.
            if (format == FORMAT_CERT_OR_PEM) {
                priority = PRIORITY_AUTHORITY_CERTIFICATES
                subjectCommonName = "pushmanagercacert" + entry.subjectCommonName
            } else {
                priority = PRIORITY_CERTIFICATE_AND_KEY
                subjectCommonName = "pushmanagerclientcert" + entry.subjectCommonName
            }
        }
    }

    /**
     * Deletes one old certificate from the keystore unless the merged list still wants it.
     * kioskCertificateInfos must be the converted form of knoxCertificateInfos in the same order,
     * because an index found in the first picks the Knox entry from the second.
     */
    private fun removeIfOutdated(
        certificateProvisioning: CertificateProvisioning,
        mergedCertificateInfos: List<CertificateInfo2>,
        old: CertificateInfo2,
        kioskCertificateInfos: List<CertificateInfo2>,
        knoxCertificateInfos: List<CertificateInfo>,
    ): Outcome {
        logVerbose.log("CertificateSamsungApi.removeIfOutdated(${old.subjectCommonName})")
        var index = -1
        // An entry matches by CertificateInfo2 equality or by its name equalling the Knox alias,
        // and the first match wins. An old entry with no match is logged through logWarning and
        // returns NotFound, and nothing is deleted.
        for (i in kioskCertificateInfos.indices) {
            if (kioskCertificateInfos[i] == old || old.subjectCommonName == knoxCertificateInfos[i].alias) {
                index = i
                break
            }
        }
        if (index < 0) {
            logWarning.log(
                R.string.certificate_remove_outdated,
                old.subjectCommonName,
                Message.FormattedString(R.string.certificate_remove_outdated_400)
            )
            return Err(
                Failure.NotFound(
                    Message.FormattedString(
                        R.string.certificate_err_prefix,
                        Message.FormattedString(R.string.certificate_remove_outdated_400_err, old.subjectCommonName)
                    )
                )
            )
        }
        // If the old entry equals one in the merged list, it is still wanted. That merged entry is
        // marked trusted and nothing is deleted, so an unchanged certificate that is both old and
        // new stays installed.
        val notUpdated = mergedCertificateInfos.indexOf(old)
        return if (notUpdated > -1) {
            mergedCertificateInfos[notUpdated].isTrusted = true
            Ok(Unit)
        } else {
            // Deletion uses the Knox entry found above together with the priority stored on the
            // old entry. isTrusted is cleared only when the delete succeeds.
            val certificateInfo = knoxCertificateInfos[index]
            if (certificateProvisioning.deleteCertificateFromKeystore(
                    certificateInfo,
                    old.priority
                )
            ) {
                // certificate deleted so is no longer trusted
                old.isTrusted = false
                logInfo.log(R.string.certificate_delete_success, old.subjectCommonName)
                Ok(Unit)
            } else {
                logError.log(
                    R.string.certificate_remove_outdated,
                    old.subjectCommonName,
                    Message.FormattedString(
                        R.string.certificate_remove_outdated_failure,
                        constructorApi.getVendorName()
                    )
                )
                Err(
                    Failure.Rejected(
                        Message.FormattedString(
                            R.string.certificate_err_prefix,
                            Message.FormattedString(
                                R.string.certificate_remove_outdated_failure_err,
                                old.subjectCommonName
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Lists the certificates currently installed in the Knox keystore.
     */
    override fun listInstalled(): Outcome {
        logVerbose.log("CertificateSamsungApi.listInstalled()")
        // A null result from the keystore query gives an empty list. Any exception, including one
        // thrown while converting an entry, becomes a single Unexpected failure instead of a list.
        return try {
            val certificateProvisioning =
                EnterpriseDeviceManager.getInstance(context).certificateProvisioning
            val knoxCertificateInfos =
                certificateProvisioning.getCertificatesFromKeystore(2)
            val kioskCertificateInfos = knoxCertificateInfos?.map { toCertificateEntry(it) }
                ?: emptyList()
            logInfo.log(R.string.certificate_list_success)
            logVerbose.log("CertificateSamsungApi.listInstalled(): ${kioskCertificateInfos.size} certificates")
            Ok(kioskCertificateInfos)
        } catch (e: Exception) {
            logErrorWithException.log(
                R.string.certificate_list_failure,
                e,
                Message.FormattedString(R.string.certificate_list_failed_500_err, e)
            )
            Err(
                Failure.Unexpected(
                    Message.FormattedString(
                        R.string.certificate_list_err_prefix,
                        Message.FormattedString(R.string.certificate_list_failed_500, constructorApi.getVendorName(), e)
                    )
                )
            )
        }
    }

    /**
     * Removes certificates that were previously managed by this app, one result per certificate.
     */
    override fun removeManaged(oldCertificates: List<CertificateInfo2>): List<Outcome> {
        logVerbose.log("CertificateSamsungApi.removeManaged(old: ${oldCertificates.size})")
        val enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context)
        val certificateProvisioning = enterpriseDeviceManager.certificateProvisioning
        // Each old entry is handled in its own try, so an exception or a missing certificate
        // affects only that entry's result and the rest are still tried. The output holds one
        // Outcome per input, in input order.
        return oldCertificates.map { old ->
            logVerbose.log("CertificateSamsungApi.removeManaged(${old.subjectCommonName})")
            try {
                // The keystore is read again for every entry, so deletions made for earlier
                // entries are already reflected. Each Knox entry is converted with
                // toCertificateEntry so it can be compared with old.
                val knoxCertificateInfos =
                    certificateProvisioning.getCertificatesFromKeystore(2)
                val certificateInfo =
                    knoxCertificateInfos.find { old == toCertificateEntry(it) || old.subjectCommonName == it.alias }
                // A missing certificate is logged here through logError, while removeIfOutdated
                // logs the same case through logWarning.
                if (certificateInfo == null) {
                    logError.log(
                        R.string.certificate_remove_outdated,
                        old.subjectCommonName,
                        Message.FormattedString(R.string.certificate_remove_outdated_400)
                    )
                    Err(
                        Failure.NotFound(
                            Message.FormattedString(
                                R.string.certificate_err_prefix,
                                old.subjectCommonName,
                                Message.FormattedString(R.string.certificate_remove_outdated_400_err)
                            )
                        )
                    )
                } else if (certificateProvisioning.deleteCertificateFromKeystore(
                        certificateInfo,
                        old.priority
                    )
                ) {
                    logInfo.log(R.string.certificate_delete_success, old.subjectCommonName)
                    Ok(Unit)
                } else {
                    logError.log(
                        R.string.certificate_remove_outdated,
                        old.subjectCommonName,
                        Message.FormattedString(
                            R.string.certificate_remove_outdated_failure,
                            constructorApi.getVendorName()
                        )
                    )
                    Err(
                        Failure.Rejected(
                            Message.FormattedString(
                                R.string.certificate_err_prefix,
                                old.subjectCommonName,
                                Message.FormattedString(
                                    R.string.certificate_remove_outdated_failure_err,
                                    constructorApi.getVendorName()
                                )
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                logErrorWithException.log(
                    R.string.certificate_remove_outdated,
                    e,
                    old.subjectCommonName,
                    Message.FormattedString(R.string.certificate_remove_outdated_exception, e)
                )
                Err(
                    Failure.Unexpected(
                        Message.FormattedString(
                            R.string.certificate_err_prefix,
                            old.subjectCommonName,
                            Message.FormattedString(R.string.certificate_remove_outdated_exception, e)
                        )
                    )
                )
            }
        }
    }

    /**
     * Installs the application and wifi certificates that are not yet in the keystore and removes
     * outdated ones, one result per certificate to install.
     */
    override fun updateManaged(
        appCertificates: List<CertificateInfo2>,
        wifiCertificates: List<CertificateInfo2>,
        oldCertificates: List<CertificateInfo2>
    ): List<Outcome> {
        logVerbose.log("CertificateSamsungApi.updateManaged(app: ${appCertificates.size}, wifi: ${wifiCertificates.size}, old: ${oldCertificates.size})")
        val enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context)
        val certificateProvisioning = enterpriseDeviceManager.certificateProvisioning
        // Merging comes first because the merged list both decides the early return and tells
        // removeIfOutdated which old entries are still wanted.
        val mergedCertificateInfos = mergeCertificates(appCertificates, wifiCertificates)
        if (mergedCertificateInfos.isEmpty()) {
            // With nothing to install, all old entries are removed and an empty list is returned,
            // so the removal outcomes are not passed to the caller.
            removeManaged(oldCertificates)
            return emptyList()
        }
        // When credential storage status is not CERTIFICATE_STORAGE_READY, no certificate is
        // touched, old ones included. A single Unavailable failure is returned instead of one per
        // certificate.
        if (CERTIFICATE_STORAGE_READY != certificateProvisioning.credentialStorageStatus) {
            logError.log(
                R.string.certificate_storage_unavailable,
                Message.FormattedString(R.string.certificate_install_failure_main)
            )
            return listOf(
                Err(Failure.Unavailable(Message.FormattedString(R.string.certificate_storage_err_prefix, Message.FormattedString(R.string.certificate_install_failure_main_err)))),
            )
        }
        // The keystore is read once, before any removals. A null result and null entries are
        // dropped, and the skip check below compares against this snapshot.
        val knoxCertificateInfos: List<CertificateInfo> =
            certificateProvisioning.getCertificatesFromKeystore(2)?.filterNotNull()
                ?: emptyList()
        val kioskCertificateInfos = knoxCertificateInfos.map { toCertificateEntry(it) }
        // Outcomes of these removals are discarded; only install results are returned.
        oldCertificates.forEach {
            removeIfOutdated(
                certificateProvisioning,
                mergedCertificateInfos,
                it,
                kioskCertificateInfos,
                knoxCertificateInfos,
            )
        }
        // Returns one Outcome per merged entry, in merged order. An entry equal to one already in
        // the snapshot counts as a success and is not installed again.
        return mergedCertificateInfos.map { new ->
            logVerbose.log("CertificateSamsungApi.updateManaged(${new.subjectCommonName})")
            if (kioskCertificateInfos.contains(new)) {
                logInfo.log(R.string.certificate_install_skipped, new.subjectCommonName)
                Ok(Unit)
            } else {
                // A plain certificate is installed twice. The first call passes keystore argument
                // 1 and its result is only logged; the main install below alone decides isTrusted
                // and the Outcome.
                if (new.format == FORMAT_CERT_OR_PEM) {
                    val installedInKeyChain =
                        certificateProvisioning.installCertificateToKeystore(
                            "CERT",
                            new.data,
                            new.subjectCommonName,
                            new.password,
                            1,
                        )
                    logVerbose.log("CertificateSamsungApi: '${new.subjectCommonName}' installed in default keystore ? $installedInKeyChain")
                }
                // isTrusted is written onto the merged entry, which is the caller's own object, so
                // callers also see the result on the lists they passed in.
                new.isTrusted =
                    certificateProvisioning.installCertificateToKeystore(
                        if (new.format == FORMAT_CERT_OR_PEM) "CERT" else "PKCS12",
                        new.data,
                        new.subjectCommonName,
                        new.password,
                        PRIORITY_CERTIFICATE_AND_KEY
                    )
                if (new.isTrusted) {
                    logInfo.log(R.string.certificate_install_success, new.subjectCommonName)
                    Ok(Unit)
                } else {
                    logError.log(
                        R.string.certificate_install_failure,
                        new.subjectCommonName,
                        Message.FormattedString(
                            R.string.certificate_remove_outdated_failure,
                            constructorApi.getVendorName()
                        )
                    )
                    Err(
                        Failure.Rejected(
                            Message.FormattedString(
                                R.string.certificate_install_err_prefix,
                                new.subjectCommonName,
                                Message.FormattedString(
                                    R.string.certificate_remove_outdated_failure_err,
                                    constructorApi.getVendorName()
                                )
                            )
                        )
                    )

                }
            }
        }
    }

    /**
     * The format values are compared with CertificateInfo2.format, and the priority values are
     * passed to the Knox install and delete calls. CERTIFICATE_STORAGE_READY is compared with
     * credentialStorageStatus.
     */
    companion object {
        private const val PRIORITY_AUTHORITY_CERTIFICATES = 7
        private const val PRIORITY_CERTIFICATE_AND_KEY = 6
        private const val FORMAT_PKCS12 = 1
        private const val FORMAT_CERT_OR_PEM = 2
        private const val CERTIFICATE_STORAGE_READY = 1
    }
}
