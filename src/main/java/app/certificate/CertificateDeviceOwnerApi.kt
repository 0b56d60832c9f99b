/*
 * Manages certificates on the device through DevicePolicyManager, passing componentName as the
 * admin to every policy call. Entries of format 2 are raw CA certificates. Other app entries are
 * opened as password-protected PKCS12 stores: the entry with a private key is installed as a key
 * pair, and entries without one are installed as CA certificates. updateManaged drives the sync:
 * it takes a snapshot of installed CA certificates through listInstalled, runs removeIfOutdated
 * for each old entry, then installs each app entry and records the result in isTrusted. Most steps
 * catch exceptions and report them as Outcome.Error, with a matching log line.
 */
package app.certificate

import mdm.vendor.MdmVendor
import com.midevan.clientmdm.R
import app.core.Message
import app.kiosk.model.CertificateInfo2 as CertificateEntry
import app.result.CertificateError
import app.result.Outcome
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import logging.CertificateStore
import logging.ErrorLogger
import logging.ErrorLogger2
import logging.InfoLogger
import logging.VerboseLogger
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.X509Certificate

/**
 * constructorApi supplies only the vendor name quoted in messages. The loggers are split by level:
 * logErrorWithException is used wherever an exception is caught, and logWarning is used only when
 * a certificate to remove is not found.
 */
class CertificateDeviceOwnerApi(
    private val context: Context,
    private val constructorApi: MdmVendor,
    private val componentName: ComponentName?,
    private val logVerbose: VerboseLogger,
    private val logInfo: InfoLogger,
    private val logWarning: CertificateStore,
    private val logError: ErrorLogger,
    private val logErrorWithException: ErrorLogger2
) : CertificateApi {

    /**
     * Installs a format 2 entry as a CA certificate, with subjectCommonName as the label. Both
     * subjectCommonName and data must be non-null. The !! checks run before installCaBytes enters
     * its try block, so a null raises NullPointerException to the caller instead of becoming an
     * Outcome.
     */
    private fun installCaRecord(manager: DevicePolicyManager, certificateInfo: CertificateEntry): Outcome {
        return installCaBytes(manager, certificateInfo.subjectCommonName!!, certificateInfo.data!!)
    }

    /**
     * alias only labels log lines and messages; only the bytes go to installCaCert. A false return
     * maps to InstallFailed and any thrown exception to Unexpected, so callers only need to
     * inspect the returned Outcome.
     */
    private fun installCaBytes(manager: DevicePolicyManager, alias: String, bytes: ByteArray): Outcome {
        logVerbose.log("CertificateDeviceOwnerApi.installCACertificate($alias)")

        try {
            if (manager.installCaCert(componentName, bytes)) {
                logInfo.log(R.string.cert_certificate_install_ok, alias)
                return Outcome.Success(Unit)
            } else {
                logError.log(R.string.cert_error_certificate, alias, Message.FormattedString(R.string.cert_error_certificate_manager, constructorApi.getVendorName()))
                return Outcome.Error(CertificateError.InstallFailed(Message.FormattedString(R.string.cert_error_certificate_install, alias, Message.FormattedString(R.string.cert_certificate_error_install_failed, constructorApi.getVendorName()))))
            }
        } catch (e: Exception) {
            logErrorWithException.log(R.string.cert_error_certificate, e, alias, Message.FormattedString(R.string.cert_error_certificate_exception, e))
            return Outcome.Error(CertificateError.Unexpected(Message.FormattedString(R.string.cert_error_certificate_install, alias, Message.FormattedString(R.string.cert_certificate_error_unexpected, constructorApi.getVendorName(), e))))
        }
    }

    /**
     * Opens certificateInfo.data as a PKCS12 store with certificateInfo.password and walks its
     * aliases. For example, take a store with aliases ca and client where only client has a key.
     * ca is installed at once through installCaBytes, then client's key and certificate are
     * installed under subjectCommonName. Any exception, including a wrong or null password, ends
     * as Unexpected.
     */
    private fun installUserCertificate(manager: DevicePolicyManager, certificateInfo: CertificateEntry): Outcome {
        logVerbose.log("CertificateDeviceOwnerApi.installUserCertificate(${certificateInfo.subjectCommonName})")

        try {
            val keyStore = KeyStore.getInstance("PKCS12")
            val bis = ByteArrayInputStream(certificateInfo.data)
            keyStore.load(bis, certificateInfo.password!!.toCharArray())
            var x509Certificate: X509Certificate? = null
            var privateKey: PrivateKey? = null
            // If several aliases hold a private key, the last one visited wins, because each one
            // overwrites both x509Certificate and privateKey.
            for (alias in keyStore.aliases().toList()) {
                val certificate = keyStore.getCertificate(alias)
                // A null certificate ends the whole install with MissingAlias, even when earlier
                // key-less entries were already installed as CA certificates.
                if (certificate == null) {
                    logError.log(
                        R.string.cert_error_certificate,
                        certificateInfo.subjectCommonName,
                        Message.FormattedString(R.string.cert_error_certificate_keypair_secret_key, alias)
                    )
                    return Outcome.Error(
                        CertificateError.MissingAlias(
                            Message.FormattedString(
                                R.string.cert_error_certificate_install,
                                certificateInfo.subjectCommonName,
                                Message.FormattedString(R.string.cert_certificate_error_cant_get_alias, alias)
                            )
                        )
                    )
                }
                // Private keys in the PKCS12 file are read with the same password that opens the
                // store, certificateInfo.password.
                val privateKeyValue = keyStore.getKey(alias, certificateInfo.password!!.toCharArray()) as PrivateKey?
                if (privateKeyValue != null) {
                    // The cast requires the key-bearing entry to hold an X.509 certificate. A
                    // ClassCastException here, or from the PrivateKey cast above, is caught below
                    // and reported as Unexpected.
                    x509Certificate = certificate as X509Certificate
                    privateKey = privateKeyValue
                } else {
                    // Entries without a private key are installed as CA certificates
                    val installAlias = installCaBytes(manager, alias!!, certificate.encoded)
                    // A failed CA install stops the loop and returns KeyPairInstallFailed. CA
                    // entries installed in earlier iterations stay on the device.
                    if (installAlias is Outcome.Error) {
                        logError.log(
                            R.string.cert_error_certificate,
                            certificateInfo.subjectCommonName,
                            Message.FormattedString(R.string.cert_error_certificate_keypair_alias, alias)
                        )
                        return Outcome.Error(
                            CertificateError.KeyPairInstallFailed(
                                Message.FormattedString(
                                    R.string.cert_error_certificate_install,
                                    certificateInfo.subjectCommonName,
                                    Message.FormattedString(R.string.cert_certificate_error_cant_install_keypair_alias, alias)
                                )
                            )
                        )
                    }
                }
            }
            // Reached when no alias has a private key, including an empty store. Any key-less
            // entries have already been installed as CA certificates by this point.
            if (x509Certificate == null) {
                logError.log(R.string.cert_error_certificate_install, certificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_certificate_error_no_certificate))
                return Outcome.Error(
                    CertificateError.NoCertificate(
                        Message.FormattedString(
                            R.string.cert_error_certificate_install,
                            certificateInfo.subjectCommonName,
                            Message.FormattedString(R.string.cert_certificate_error_no_certificate)
                        )
                    )
                )
            }
            // privateKey is non-null whenever x509Certificate is, since both are set together. The
            // key pair is stored under subjectCommonName, the same alias that removeIfOutdated and
            // removeManaged later pass to removeKeyPair.
            if (manager.installKeyPair(componentName, privateKey!!, x509Certificate, certificateInfo.subjectCommonName!!)) {
                logInfo.log(R.string.cert_certificate_install_ok, certificateInfo.subjectCommonName)
                return Outcome.Success(Unit)
            }
            logError.log(R.string.cert_error_certificate, certificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_error_certificate_manager, constructorApi.getVendorName()))
            return Outcome.Error(CertificateError.InstallFailed(Message.FormattedString(R.string.cert_error_certificate_install, certificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_certificate_error_install_failed))))
        } catch (e: Exception) {
            logErrorWithException.log(R.string.cert_error_certificate, e, certificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_error_certificate_exception, e))
            return Outcome.Error(CertificateError.Unexpected(Message.FormattedString(R.string.cert_error_certificate_install, certificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_certificate_error_unexpected, constructorApi.getVendorName(), e))))
        }
    }

    /**
     * Decides the fate of one previously managed entry. Format 1 entries are always removed as key
     * pairs by subjectCommonName, even if appCertificates still lists them; updateManaged's
     * install step then puts them back. Other entries that are still in appCertificates are kept
     * and marked trusted. Failing that, an equal entry in the installed snapshot is uninstalled as
     * a CA certificate. With no match anywhere, a warning is logged and RemoveMissing is returned.
     */
    private fun removeIfOutdated(manager: DevicePolicyManager, appCertificates: List<CertificateEntry>, oldCertificateInfo: CertificateEntry, installedCertificates: List<CertificateEntry>?): Outcome {
        logVerbose.log("CertificateDeviceOwnerApi.removeIfOutdated(${oldCertificateInfo.subjectCommonName})")

        if (oldCertificateInfo.format == 1) {
            // removeKeyPair exists only from API level 24 (Build.VERSION_CODES.N), so older
            // devices get ApiTooOld and the device is not touched.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                logError.log(R.string.cert_error_certificate_remove, oldCertificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_error_apilevel, constructorApi.getVendorName(), Build.VERSION_CODES.N))
                return Outcome.Error(CertificateError.ApiTooOld(Message.FormattedString(R.string.cert_certificate_error_remove, oldCertificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_certificate_error_api, constructorApi.getVendorName(), Build.VERSION_CODES.N))))
            }
            if (!manager.removeKeyPair(componentName, oldCertificateInfo.subjectCommonName!!)) {
                logError.log(R.string.cert_error_certificate_remove, oldCertificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_error_certificate_manager, constructorApi.getVendorName()))
                return Outcome.Error(CertificateError.InstallFailed(Message.FormattedString(R.string.cert_certificate_error_remove, oldCertificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_certificate_error_install_failed, constructorApi.getVendorName()))))
            }

            logInfo.log(R.string.cert_certificate_remove_ok, oldCertificateInfo.subjectCommonName)
            return Outcome.Success(Unit)
        }
        // Still wanted by the app: keep it installed and mark it trusted
        val indexInWifi = appCertificates.indexOf(oldCertificateInfo)
        // indexOf relies on CertificateEntry equality; -1 means no app entry matches.
        if (indexInWifi > -1) {
            appCertificates[indexInWifi].isTrusted = true
            return Outcome.Success(Unit)
        }
        // A null snapshot turns into -1, so the !! below is reached only when
        // installedCertificates is non-null.
        val indexInstalled = installedCertificates?.indexOf(oldCertificateInfo) ?: -1
        if (indexInstalled > -1) {
            // Passes the device's own bytes from the listInstalled snapshot, not
            // oldCertificateInfo's data.
            manager.uninstallCaCert(componentName, installedCertificates!![indexInstalled].data)
            logInfo.log(R.string.cert_certificate_remove_ok, oldCertificateInfo.subjectCommonName)
            return Outcome.Success(Unit)
        }

        // Reported as a warning rather than an error, but the returned Outcome is still an Error.
        logWarning.log(R.string.cert_error_certificate_remove, oldCertificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_error_certificate_not_found))
        return Outcome.Error(CertificateError.RemoveMissing(Message.FormattedString(R.string.cert_certificate_error_remove, oldCertificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_certificate_error_not_installed))))
    }

    /**
     * Reads the CA certificates the device holds and wraps each one as a format 2
     * CertificateEntry. A certificate that loadCertificate cannot parse is logged but still
     * returned, with whatever fields loadCertificate left set. On success the Outcome carries a
     * List<CertificateEntry>, which updateManaged casts back. A failure of the system call itself
     * gives Unexpected.
     */
    @Suppress("DEPRECATION")
    override fun listInstalled(): Outcome {
        logVerbose.log("CertificateDeviceOwnerApi.listInstalled()")

        return try {
            val manager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            val installed = manager.getInstalledCaCerts(componentName)
            val certificates = installed.map {
                val certificateInfo = CertificateEntry()
                // Format 2 marks these as raw CA certificates. It is the same value that
                // removeManaged skips and that updateManaged routes to installCaRecord.
                certificateInfo.format = 2
                certificateInfo.data = it
                try {
                    certificateInfo.loadCertificate()
                } catch (e: Exception) {
                    logErrorWithException.log(R.string.cert_cert_kiosk_error_loading, e, certificateInfo.subjectCommonName, constructorApi.getVendorName())
                }
                certificateInfo
            }
            logInfo.log(R.string.cert_cert_kiosk_certificates_installed)
            logVerbose.log("CertificateDeviceOwnerApi.listInstalled(): ${certificates.size} certificates")
            Outcome.Success(certificates)
        } catch (e: Exception) {
            logErrorWithException.log(R.string.cert_cert_certificate_error_listing_certificates, e, Message.FormattedString(R.string.cert_certificate_error_listing_exception, e))
            Outcome.Error(CertificateError.Unexpected(Message.FormattedString(R.string.cert_certificate_error_listing, Message.FormattedString(R.string.cert_certificate_error_listing_exception, e))))
        }
    }

    /**
     * Clears managed certificates. uninstallAllUserCaCerts runs first and outside any try, so
     * every user CA certificate is removed in one call. Format 2 entries then report Success
     * without further calls. The result holds one Outcome per old entry, in the same order, and an
     * exception for one entry does not stop the others.
     */
    override fun removeManaged(oldCertificates: List<CertificateEntry>): List<Outcome> {
        logVerbose.log("CertificateDeviceOwnerApi.removeManaged(old: ${oldCertificates.size})")

        val manager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        manager.uninstallAllUserCaCerts(componentName)
        logInfo.log(R.string.cert_certificate_remove_all_ca_certificates)

        return oldCertificates.map { oldCertificateInfo ->
            logVerbose.log("CertificateDeviceOwnerApi.removeManaged(${oldCertificateInfo.subjectCommonName})")
            try {
                if (oldCertificateInfo.format == 2) {
                    Outcome.Success(Unit)
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    logError.log(R.string.cert_error_certificate_remove, oldCertificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_error_apilevel, constructorApi.getVendorName(), Build.VERSION_CODES.N))
                    Outcome.Error(CertificateError.ApiTooOld(Message.FormattedString(R.string.cert_certificate_error_remove, oldCertificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_certificate_error_api, constructorApi.getVendorName(), Build.VERSION_CODES.N))))
                } else {
                    if (manager.removeKeyPair(componentName, oldCertificateInfo.subjectCommonName!!)) {
                        logInfo.log(R.string.cert_certificate_remove_ok, oldCertificateInfo.subjectCommonName)
                        Outcome.Success(Unit)
                    } else {
                        logError.log(R.string.cert_error_certificate_remove, oldCertificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_error_certificate_manager, constructorApi.getVendorName()))
                        Outcome.Error(CertificateError.InstallFailed(Message.FormattedString(R.string.cert_certificate_error_remove, oldCertificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_certificate_error_install_failed, constructorApi.getVendorName()))))
                    }
                }
            } catch (e: Exception) {
                logErrorWithException.log(R.string.cert_error_certificate_remove, e, oldCertificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_error_certificate_exception, e))
                Outcome.Error(CertificateError.Unexpected(Message.FormattedString(R.string.cert_certificate_error_remove, oldCertificateInfo.subjectCommonName, Message.FormattedString(R.string.cert_certificate_error_unexpected, constructorApi.getVendorName(), e))))
            }
        }
    }

    /**
     * Brings the device in line with appCertificates. It returns one install Outcome per app
     * entry, in order. The Outcomes of the removals are discarded, and wifiCertificates only
     * appears in the log line.
     */
    override fun updateManaged(appCertificates: List<CertificateEntry>, wifiCertificates: List<CertificateEntry>, oldCertificates: List<CertificateEntry>): List<Outcome> {
        logVerbose.log("CertificateAndroidApi.updateManaged(appCertificates: ${appCertificates.size}, wifiCertificates: ${wifiCertificates.size}, oldCertificates: ${oldCertificates.size})")

        val manager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // The snapshot is taken before any removal, so entries removed below still appear in it.
        // If listing fails, installedData is null and no old CA entry is found among the installed
        // ones.
        val installed = listInstalled() as? Outcome.Success
        @Suppress("UNCHECKED_CAST")
        val installedData = installed?.data as List<CertificateEntry>?

        // Remove old certificates
        oldCertificates.map { oldCertificateInfo ->
            removeIfOutdated(manager, appCertificates, oldCertificateInfo, installedData)
        }
        // Install app certificates
        return appCertificates.map { appCertificateInfo ->
            val result = if (appCertificateInfo.format == 2) {
                // Format 2 entries go in as raw CA certificates; any other format goes through the
                // PKCS12 path.
                installCaRecord(manager, appCertificateInfo)
            } else {
                installUserCertificate(manager, appCertificateInfo)
            }
            // isTrusted is overwritten for every app entry from this install result, including any
            // flag removeIfOutdated set earlier. For example, an entry that removeIfOutdated kept
            // and marked trusted ends up false if its reinstall fails.
            appCertificateInfo.isTrusted = result is Outcome.Success
            result
        }
    }

}
