/*
 * Installs a client certificate on the device through the system KeyChain install screen, as one
 * kind of user action. canProcessUserAction caches the action's certificate and filters out
 * certificates that cannot or need not be installed. startUserAction and processUserAction read
 * only that cached copy, so canProcessUserAction must run first or the lateinit field throws.
 * After a successful install the certificate is reported as manually installed and the action
 * finishes with success.
 */
package com.midevan.clientmdm.old.activities

import useraction.CurrentUserAction
import useraction.FinishUserAction
import useraction.RetryUserAction
import useraction.RetryUserActionAfter
import android.content.Intent
import android.os.Build
import android.security.KeyChain
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.UserAction
import com.midevan.clientmdm.domain.models.UserAction.InstallCertificate
import javax.inject.Inject
import logging.InfoLogger
import logging.VerboseLogger
import logging.CertificateStore
import app.kiosk.model.CertificateInfo2 as ClientCertificate
import app.prefs.AppDataStore
import usecases.NotifyCertificateManuallyInstalled

internal class CertificateActivity : InjectingCertificateBaseActivity<UserAction.InstallCertificate>() {

    @Inject
    override lateinit var logInfo: InfoLogger

    @Inject
    override lateinit var logVerbose: VerboseLogger

    @Inject
    override lateinit var finishUserAction: FinishUserAction

    @Inject
    override lateinit var retryUserAction: RetryUserAction

    @Inject
    lateinit var retryUserActionAfter: RetryUserActionAfter

    @Inject
    override lateinit var getCurrentUserAction: CurrentUserAction

    @Inject
    lateinit var logWarning: CertificateStore

    @Inject
    lateinit var notifyCertificateManuallyInstalled: NotifyCertificateManuallyInstalled

    override val errorMessageRes: Int = R.string.activate_certificate_error

    /* cached Certificate inited on canProcessUserAction*/
    private lateinit var certificate: ClientCertificate

    override suspend fun InstallCertificate.canProcessUserAction(): Boolean{
        // keep the first certificate received
        if (!this@CertificateActivity::certificate.isInitialized) this@CertificateActivity.certificate = this.certificate

        // on Android 11+ format 2 is only reported, not installed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
           // On API 30+ a format 2 certificate is logged as a warning with its common name and
           // refused.
           if ( this@CertificateActivity.certificate.format == 2 ) {
               logWarning.warn(R.string.activate_certificate_error_format, this@CertificateActivity.certificate.subjectCommonName)
               return false
           }
        }

        // if already installed earlier - skip
        val installed = AppDataStore.installedCertificates
        // Matches by the cached certificate's string form, so entries in installedCertificates
        // must be stored in that same form for a skip to happen.
        return !installed.contains(this@CertificateActivity.certificate.toString())
    }

    override suspend fun InstallCertificate.startUserAction(){
        val intent = KeyChain.createInstallIntent()

        // A byte array containing the raw bytes of the PEM, DER, or PKCS #12 key/certificate to import.
        val extraName = if (this@CertificateActivity.certificate.format == 2) KeyChain.EXTRA_CERTIFICATE else KeyChain.EXTRA_PKCS12
        // A null data field throws here, because of the non-null assertion, before the install
        // screen opens.
        intent.putExtra(extraName, this@CertificateActivity.certificate.data!!) // Byte Array
        intent.putExtra(KeyChain.EXTRA_NAME, this@CertificateActivity.certificate.subjectCommonName) // String name
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

        resultLauncher.launch(intent)
    }

    override suspend fun InstallCertificate.processUserAction(){
        // report the manually installed certificate
        notifyCertificateManuallyInstalled(this@CertificateActivity.certificate)

        // save state
        finishWithSuccess()
    }

    override fun InstallCertificate.onUserActionFailed(){
        retryUserAction(this)
    }

    override suspend fun InstallCertificate.onUserActionRejected(){
        finishWithFailure()
    }


}
