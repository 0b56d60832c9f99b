/*
 * Reads an MDM configuration deep link in the background: enqueue copies the intent's
 * still-encoded query into WorkManager input data, and executeWork rebuilds a Uri from it and
 * reads each parameter in a fixed order. Before any parsing, a device that is not device owner
 * gets a revocation check, and a non-zero result stops the run with a message activity. Most
 * parameters arrive as Base64 text, are decoded as UTF-8, and are written to AppDataStore as they
 * are read, so partial values persist even when the configuration is incomplete. Each ConfigField
 * that is satisfied adds its ordinal to a running sum, and only a sum equal to the full enum total
 * unlocks admin activation, user saving, license activation and MDM registration.
 * AppDataStore.registrationStatus is set to Running before parsing and to Failed if anything
 * throws.
 */
package com.midevan.clientmdm.old.workers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.util.Log
import androidx.work.WorkerParameters
import injection.AdminEntryPoint
import injection.DeviceOwnerEntryPoint
import injection.RegistrationComponent
import injection.UserInfoComponent
import app.locator.ServiceLocator
import app.core.AppLogger
import app.dataplan.type.TaskStatus
import app.helper.EnrolmentManager
import app.helper.LicenseHelper
import app.prefs.AppDataStore
import commands.RevokeDeviceCommand
import handlers.AdminCommandHandler
import handlers.AdminConfigHandler
import com.midevan.clientmdm.domain.models.ConnectedUserModel
import com.midevan.clientmdm.domain.models.UserAction
import com.midevan.clientmdm.presenter.activities.MainActivity
import com.midevan.common.data.workers.WorkerBase
import kotlinx.coroutines.runBlocking

// enum de champ de config issuée par le MDM
private enum class ConfigField { None, MdmServerUrl, MDMCertificate, MDMCertificatePassword, UserActivationCode, UserFirstname, UserLastname, UserMailAddress, DeviceGuid, MobileSiteUrl}

/**
 * Handled open obligatory config (from enrollment or configuration...) retrieved via deeplink
 */
class ClientConfigurationWorker(context: Context, workerParams: WorkerParameters) : WorkerBase(context, workerParams) {
    companion object {
        /**
         * Serves both as the tag passed to newInputDataBuilder and as the prefix of this worker's
         * log lines.
         */
        private val WORKER_NAME = ClientConfigurationWorker::class.java.simpleName

        fun enqueue(context: Context, intent: Intent) {
            // Without a data Uri there is nothing to parse, so no work is enqueued and only a
            // debug line is logged.
            if (intent.data != null) {
                val request = newInputDataBuilder(WORKER_NAME)
                // The query is stored still percent-encoded, so escaped characters survive until
                // getQueryParameter decodes them inside the worker.
                request.putString("query", intent.data!!.encodedQuery)

                enqueueRequest(context, ClientConfigurationWorker::class.java, request.build())
            } else {
                AppLogger.logDebug(context, "$WORKER_NAME - Invalid intent provided, should have data")
            }
        }
    }

    /**
     * Report status of config
     */
    private fun reportStatus(id: Int) {
        // The component is looked up on every call; the id is a string resource identifier that
        // the toast notifier displays.
        val component: RegistrationComponent = ServiceLocator.get(applicationContext, RegistrationComponent::class.java)
        component.getToastNotifier().show(id)
    }

    /**
     * execute work
     */
    override fun executeWork(): Boolean {
        try {
            //////////////////////////////////////////////////////////////////////////////////////////
            /// check is device not revoked with API
            ////////////////////////////////////////////////////////////////////////////////////////
            var config : DeviceOwnerEntryPoint = ServiceLocator.get(applicationContext, DeviceOwnerEntryPoint::class.java)
            // The revocation check runs only when the device is not device owner; a device owner
            // goes straight to parsing.
            if (!config.getDeviceOwnerChecker().isDeviceOwner()) {
                try {
                    // A zero result lets parsing continue, and any other value is treated as a
                    // string resource id for the message shown to the user.
                    var errorCode = RevokeDeviceCommand("0").runRequest(applicationContext)
                    if (errorCode != 0) {
                        val intent = Intent(applicationContext, MainActivity::class.java)
                        intent.action = "MainActivity.ACTION_DISPLAY_MESSAGE"
                        // NEW_TASK is needed to start an activity from a non-activity context, and
                        // CLEAR_TOP reuses an existing MainActivity instance instead of stacking
                        // another one.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.putExtra("MainActivity.EXTRA_MESSAGE", applicationContext.getString(errorCode))
                        applicationContext.startActivity(intent)
                        // Returning here happens before registrationStatus is set to Running, so a
                        // revoked device leaves that status untouched.
                        return false;
                    }
                } catch (e: Exception) {
                    // A failure of the revocation request is only logged; configuration parsing
                    // still goes ahead afterwards.
                    AppLogger.logException(applicationContext, e)
                }
            }
            //////////////////////////////////////////////////////////////////////////////////////////
            /// registration suite à config du MDM et récup config interne
            ////////////////////////////////////////////////////////////////////////////////////////
            AppDataStore.registrationStatus = TaskStatus.Running

            val encoded = inputData.getString("query")
            // Rebuilding a Uri from the encoded query gives access to getQueryParameter, which
            // decodes each value separately.
            val data = Uri.Builder().encodedQuery(encoded).build()

            var mdmServerUrl: String?
            var mdmServerCert: String
            var mdmServerCertPwd: String
            var activationCode: String?
            var deviceGuid: String?
            var userFirstname: String? = null
            var userLastname: String? = null
            var userMailAddress = ""
            var mobileSiteUrl: String?
            var backwardLicenseKey : String?
            var kpeLicenseKey : String?
            var serveurVersion : String?

            // ne pas s'arrêter à l'erreur si on peut pas récupérer certaines valeurs du MDM car les MDM ne sont pas toujours conformes !!!
            var completedBitField = ConfigField.None.ordinal

            // contains checks the raw query text for the key as a substring, not as an exact
            // parameter name, so getQueryParameter can still return null here; the isNullOrEmpty
            // test routes that case to the missing branch.
            if (data.query!!.contains("mdmurl")) {
                mdmServerUrl = data.getQueryParameter("mdmurl")
                if (!mdmServerUrl.isNullOrEmpty()) {
                    // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input,
                    // which is caught at the end and fails the whole registration.
                    mdmServerUrl = Base64.decode(
                        mdmServerUrl,
                        Base64.DEFAULT
                    ).toString(Charsets.UTF_8)
                    AppDataStore.setMdmServerUrl(mdmServerUrl)
                    val field = ConfigField.MdmServerUrl
                    logConfigValue(field, mdmServerUrl)
                    // MdmServerUrl has ordinal 1, so completedBitField rises by 1 here.
                    completedBitField += field.ordinal
                } else {
                    AppLogger.logDebug(applicationContext, "${ConfigField.MdmServerUrl} is missing")
                }
            } else {
                AppLogger.logDebug(applicationContext, "${ConfigField.MdmServerUrl} is missing")
            }

            if (data.query!!.contains("mdmpwd")) {
                // The value is asserted non-null; a null here throws NullPointerException, which
                // the outer catch turns into a Failed registration.
                mdmServerCertPwd = data.getQueryParameter("mdmpwd")!!
                mdmServerCertPwd = mdmServerCertPwd.replace(" ", "+") // '+' char can be converted to ' ' char -> Try to repair encoding

                if (mdmServerCertPwd.isNotEmpty()) {
                    mdmServerCertPwd = Base64.decode(
                        mdmServerCertPwd,
                        Base64.DEFAULT
                    ).toString(Charsets.UTF_8)

                    AppDataStore.setMdmIdentityCertificatePassword(mdmServerCertPwd)
                    // Ordinal 3 is added; unlike the URL, the decoded password is stored but not
                    // passed to logConfigValue.
                    completedBitField += ConfigField.MDMCertificatePassword.ordinal
                } else {
                    AppLogger.logDebug(
                        applicationContext,
                        "${ConfigField.MDMCertificatePassword} is missing"
                    )
                }
            } else {
                AppLogger.logDebug(
                    applicationContext,
                    "${ConfigField.MDMCertificatePassword} is missing"
                )
            }

            if (data.query!!.contains("mdmcert")) {
                mdmServerCert = data.getQueryParameter("mdmcert")!!
                // This is the same space-to-plus repair as the password gets; the other Base64
                // parameters below are decoded without it.
                mdmServerCert = mdmServerCert.replace(" ", "+")

                if (mdmServerCert.isNotEmpty()) {
                    // The certificate is kept as raw decoded bytes and never converted to text,
                    // because it is binary data.
                    val mdmIdentityCertificateXplatform: ByteArray = Base64.decode(
                        mdmServerCert,
                        Base64.DEFAULT
                    )
                    AppDataStore.saveMdmIdentityCertificate(
                        mdmIdentityCertificateXplatform
                    )

                    completedBitField += ConfigField.MDMCertificate.ordinal
                } else {
                    AppLogger.logDebug(applicationContext, "${ConfigField.MDMCertificate} is missing")
                }
            } else {
                AppLogger.logDebug(applicationContext, "${ConfigField.MDMCertificate} is missing")
            }

            if (data.query!!.contains("ucode")) {
                activationCode = data.getQueryParameter("ucode")
                if (!activationCode.isNullOrEmpty()) {
                    // Within this method the decoded activation code is only logged and counted;
                    // it is neither stored nor passed on later.
                    activationCode = Base64.decode(
                        activationCode,
                        Base64.DEFAULT
                    ).toString(Charsets.UTF_8)

                    val field = ConfigField.UserActivationCode
                    logConfigValue(field, activationCode)
                    completedBitField += field.ordinal
                } else {
                    AppLogger.logDebug(
                        applicationContext,
                        "${ConfigField.UserActivationCode} is missing"
                    )
                }
            } else {
                AppLogger.logDebug(applicationContext, "${ConfigField.UserActivationCode} is missing")
            }

            if (data.query!!.contains("guid")) {
                deviceGuid = data.getQueryParameter("guid")
                if (!deviceGuid.isNullOrEmpty()) {
                    deviceGuid = Base64.decode(
                        deviceGuid,
                        Base64.DEFAULT
                    ).toString(Charsets.UTF_8)

                    // The decoded GUID is saved right away, before the completeness check, so it
                    // persists even if the configuration is later found incomplete.
                    AppDataStore.setGuid(deviceGuid)
                    val field = ConfigField.DeviceGuid
                    logConfigValue(field, deviceGuid)
                    completedBitField += field.ordinal
                } else {
                    AppLogger.logDebug(applicationContext, "${ConfigField.DeviceGuid} is missing")
                }
            } else {
                AppLogger.logDebug(applicationContext, "${ConfigField.DeviceGuid} is missing")
            }

            // first and last names can be empty
            if (data.query!!.contains("ufirstname")) {
                userFirstname = data.getQueryParameter("ufirstname")
                if (!userFirstname.isNullOrEmpty()) {
                    userFirstname = Base64.decode(
                        userFirstname,
                        Base64.DEFAULT
                    ).toString(Charsets.UTF_8)

                    val field = ConfigField.UserFirstname
                    logConfigValue(field, userFirstname)
                    completedBitField += field.ordinal
                } else {
                    // An empty first name becomes "" and still counts as satisfied, so the first
                    // name can never block completion.
                    userFirstname = ""
                    val field = ConfigField.UserFirstname
                    AppLogger.logDebug(applicationContext, "$field is missing")
                    completedBitField += field.ordinal
                }
            } else {
                val field = ConfigField.UserFirstname
                AppLogger.logDebug(applicationContext, "$field is missing")
                // An absent first name also counts, leaving userFirstname null; the ?: "" at the
                // user model later turns that null into "".
                completedBitField += field.ordinal
            }

            // first and last names can be empty
            if (data.query!!.contains("uname")) {
                userLastname = data.getQueryParameter("uname")
                if (!userLastname.isNullOrEmpty()) {
                    userLastname = Base64.decode(
                        userLastname,
                        Base64.DEFAULT
                    ).toString(Charsets.UTF_8)

                    val field = ConfigField.UserLastname
                    logConfigValue(field, userLastname)
                    completedBitField += field.ordinal
                } else {
                    // The same rule applies as for the first name: an empty last name becomes ""
                    // and its ordinal 6 is still added.
                    userLastname = ""
                    val field = ConfigField.UserLastname
                    AppLogger.logDebug(applicationContext, "$field is missing")
                    completedBitField += field.ordinal
                }
            } else {
                val field = ConfigField.UserLastname
                AppLogger.logDebug(applicationContext, "$field is missing")
                // Even with no last name, ordinal 6 is added, so the final sum is unchanged.
                completedBitField += field.ordinal
            }

            if (data.query!!.contains("umail")) {
                val umailParameter = data.getQueryParameter("umail")
                if (!umailParameter.isNullOrEmpty()) {
                    // The decoded mail goes into userMailAddress, which starts as "", so absent or
                    // empty mail leaves "" for the user model.
                    userMailAddress = Base64.decode(
                        umailParameter,
                        Base64.DEFAULT
                    ).toString(Charsets.UTF_8)

                    val field = ConfigField.UserMailAddress
                    logConfigValue(field, userMailAddress)
                    completedBitField += field.ordinal
                } else {
                    val field = ConfigField.UserMailAddress
                    AppLogger.logDebug(applicationContext, "$field is missing")
                    completedBitField += field.ordinal
                }
            } else {
                val field = ConfigField.UserMailAddress
                // Mail counts as satisfied even when absent, so together with both names it never
                // blocks the completeness check.
                completedBitField += field.ordinal
                AppLogger.logDebug(applicationContext, "$field is missing")
            }

            if (data.query!!.contains("moburl")) {
                mobileSiteUrl = data.getQueryParameter("moburl")
                if (!mobileSiteUrl.isNullOrEmpty()) {
                    mobileSiteUrl = Base64.decode(
                        mobileSiteUrl,
                        Base64.DEFAULT
                    ).toString(Charsets.UTF_8)

                    // The mobile site URL is a counted field (ordinal 9), so if it is missing the
                    // final sum falls short and registration does not proceed.
                    AppDataStore.setMobileSiteUrl(mobileSiteUrl)
                    val field = ConfigField.MobileSiteUrl
                    logConfigValue(field, mobileSiteUrl)
                    completedBitField += field.ordinal
                } else {
                    AppLogger.logDebug(applicationContext, "${ConfigField.MobileSiteUrl} is missing")
                }
            } else {
                AppLogger.logDebug(applicationContext, "${ConfigField.MobileSiteUrl} is missing")
            }

            if (data.query!!.contains("supma")) {
                var supportMailAddress = data.getQueryParameter("supma")
                if (!supportMailAddress.isNullOrEmpty()) {
                    supportMailAddress = Base64.decode(
                        supportMailAddress,
                        Base64.DEFAULT
                    ).toString(Charsets.UTF_8)
                } else {
                    // A present but empty parameter overwrites the stored support mail with "";
                    // when the key is absent, AppDataStore is not written at all.
                    supportMailAddress = ""
                }
                AppDataStore.setSupportMail(supportMailAddress)
                AppLogger.logDebug(applicationContext, "SupportMailAddress = $supportMailAddress")
            }

            if (data.query!!.contains("suppn")) {
                var supportPhoneNumber = data.getQueryParameter("suppn")
                if (!supportPhoneNumber.isNullOrEmpty()) {
                    supportPhoneNumber = Base64.decode(
                        supportPhoneNumber,
                        Base64.DEFAULT
                    ).toString(Charsets.UTF_8)
                } else {
                    // Same rule as the support mail: empty stores "", and an absent key skips the
                    // write.
                    supportPhoneNumber = ""
                }
                AppDataStore.setSupportPhone(supportPhoneNumber)
                AppLogger.logDebug(applicationContext, "SupportPhoneNumber = $supportPhoneNumber")
            }

            if (data.query!!.contains("sdklicence")) {
                backwardLicenseKey = data.getQueryParameter("sdklicence")
                if (!backwardLicenseKey.isNullOrEmpty()) {
                    backwardLicenseKey = Base64.decode(
                        backwardLicenseKey,
                        Base64.DEFAULT
                    ).toString(Charsets.UTF_8)
                } else {
                    // A present but empty key becomes "", while an absent key becomes null; both
                    // reach activateLicense as "" through the ?: at the call.
                    backwardLicenseKey = ""
                }

                // the key itself is not written to the log
                AppLogger.logDebug(applicationContext, "BackwardLicenseKey = ${if (backwardLicenseKey.isEmpty()) "" else "***"}")
            }
            else {
                // Neither license key takes part in the completeness sum, so its absence never
                // blocks registration.
                backwardLicenseKey = null
            }

            if (data.query!!.contains("premkey")) {
                kpeLicenseKey = data.getQueryParameter("premkey")
                if (!kpeLicenseKey.isNullOrEmpty()) {
                    kpeLicenseKey = Base64.decode(
                        kpeLicenseKey,
                        Base64.DEFAULT
                    ).toString(Charsets.UTF_8)
                } else {
                    // This follows the backward key's rule: empty gives "", absent gives null, and
                    // the key is not counted.
                    kpeLicenseKey = ""
                }
                // the key itself is not written to the log
                AppLogger.logDebug(applicationContext, "KpePremiumLicenseKey = ${if (kpeLicenseKey.isEmpty()) "" else "***"}")
            }
            else {
                kpeLicenseKey = null
            }

            // record the server version as the maximum supported version
            if (data.query!!.contains("server")) {
                serveurVersion = data.getQueryParameter("server")
                if (!serveurVersion.isNullOrEmpty()) {
                    serveurVersion = Base64.decode(
                        serveurVersion,
                        Base64.DEFAULT
                    ).toString(Charsets.UTF_8)
                } else {
                    // A present but empty version stores "", whereas a missing parameter stores
                    // the "5.0" fallback below.
                    serveurVersion = ""
                }
                AppDataStore.setMaxSupportedVersionByServer(serveurVersion)
                AppLogger.logDebug(applicationContext, "ServerVersion = $serveurVersion")
            } else {
                // fallback when the server does not report its version
                AppDataStore.setMaxSupportedVersionByServer("5.0")
            }

            if (data.query!!.contains("constapiused")) {
                // This flag is not Base64 encoded; Kotlin's toBoolean returns true only for "true"
                // in any letter case, so any other text stores false.
                val areConstructorApiUsed = data.getQueryParameter("constapiused")!!
                AppDataStore.setUseConstructorApiWithDo(areConstructorApiUsed.trim().toBoolean())
                AppLogger.logDebug(applicationContext, "areConstructorApiUsed = $areConstructorApiUsed")
            }

            if (data.query!!.contains("revokeon401")) {
                // This follows the same raw-text rule as constapiused; when the key is absent, the
                // stored setting is left unchanged.
                val isRevokedOn401 = data.getQueryParameter("revokeon401")!!
                AppDataStore.setRevokedOn401(isRevokedOn401.trim().toBoolean())
                AppLogger.logDebug(applicationContext, "isrevokedon401 = $isRevokedOn401")
            }

            if (data.query!!.contains("poolint")) {
                var interval = data.getQueryParameter("poolint")
                if (!interval.isNullOrEmpty()) {
                    interval = Base64.decode(
                        interval,
                        Base64.DEFAULT
                    ).toString(Charsets.UTF_8)
                } else {
                    // An empty value becomes "0", so the stored interval is 0.
                    interval = "0"
                }
                // toInt throws NumberFormatException if the decoded text is not an integer, which
                // reaches the outer catch and marks registration Failed.
                val poolInterval = interval.toInt()
                AppDataStore.setPoolingInterval(poolInterval)
                AppLogger.logDebug(applicationContext, "Pooling Interval = $poolInterval")
            }
            else {
                // Without the parameter the interval is reset to 0, the same result as an empty
                // value.
                AppDataStore.setPoolingInterval(0)
            }

            // verify that all required fields are available to continue, otherwise wait for the next config update to finalize config
            var expectedBitField : Int = 0
            // The ordinals 0 through 9 sum to 45, and each field adds its own ordinal at most
            // once, so the totals match only when every field has been added. For example, a
            // missing mdmpwd gives 45 - 3 = 42.
            ConfigField.values().forEach {
                expectedBitField += it.ordinal
            }

            // On a mismatch none of the steps below run, and registrationStatus stays at the
            // Running value set before parsing.
            if (completedBitField == expectedBitField) {
                var adminConfigHandler: AdminConfigHandler = ServiceLocator.get(applicationContext.applicationContext, AdminEntryPoint::class.java).getAdminConfigHandler()
                // Both handlers come from the same AdminEntryPoint: the config handler receives
                // user actions and the command handler runs afterwards.
                var adminCommandHandler: AdminCommandHandler = ServiceLocator.get(applicationContext.applicationContext, AdminEntryPoint::class.java).getAdminCommandHandler()
                var needClientRegistration = false
                var configComponent: DeviceOwnerEntryPoint = ServiceLocator.get(applicationContext.applicationContext, DeviceOwnerEntryPoint::class.java)
                // When device admin is not active, admin rights are requested and MDM registration
                // is forced even if no new license is activated.
                if (!configComponent.getDeviceAdminChecker().isAdminActive()) {
                    needClientRegistration = true
                    AppLogger.logDebug(applicationContext, "Launch scheduled tasks for client configuration.")
                    adminConfigHandler.handle(UserAction.ActivateAdminRights())
                }

                //register user infos
                if (!userFirstname.isNullOrEmpty() || !userLastname.isNullOrEmpty()) {
                    // The user is saved only if at least one name is non-empty; a link without
                    // either name leaves any saved user untouched.
                    val connectedUserRepository = ServiceLocator.get(applicationContext.applicationContext, UserInfoComponent::class.java).getConnectedUserRepository()
                    val connectedUserModel = ConnectedUserModel(
                        userFirstname = userFirstname ?: "",
                        userLastname = userLastname ?: "",
                        userEmail = userMailAddress
                    )

                    // runBlocking holds the worker thread until the suspend save finishes, so the
                    // user is stored before license activation and registration start.
                    runBlocking {
                        connectedUserRepository.saveConnectedUser(connectedUserModel)
                    }
                }

                // Absent keys are passed as "". The constructor-API flag is read back from
                // AppDataStore, so a value parsed from constapiused earlier in this run already
                // applies.
                val newLicenseActivated = LicenseHelper.instance.activateLicense(applicationContext, kpeLicenseKey ?: "", backwardLicenseKey ?: "", AppDataStore.isUseConstructorApiWithDo)

                // Registration runs if either a new license was activated or admin rights were
                // missing; otherwise the existing registration is applied as it is.
                if (newLicenseActivated || needClientRegistration) {
                    // Register client
                    adminConfigHandler.handle(UserAction.RegisterOnMdmServer())

                    // Wait for the end of the MDM registration
                    adminConfigHandler.handle(UserAction.WaitMdmRegistrationEnd())

                    // Commands execute only after WaitMdmRegistrationEnd has been handled, so they
                    // follow the end of registration.
                    adminCommandHandler.execute()
                }
                else {
                    // app can be marked as registered
                    EnrolmentManager.instance.applyRegistration(applicationContext)
                }
            } else {
                // This resource id is shown as a toast, and no status change is made on this path.
                reportStatus(2131952201)
            }
            // Both the complete and incomplete paths return false, just like the revoked and
            // exception paths.
            return false
        } catch (e: Exception) {
            AppLogger.logException(applicationContext, e)
            // The status becomes Failed before the in-progress view and the toast are shown, so
            // both of them already see the failed state.
            AppDataStore.registrationStatus = TaskStatus.Failed
            EnrolmentManager.instance.showRegistrationInProgress(applicationContext)
            reportStatus(2131952190)
        }

        return false
    }

    /**
     * Logs a configuration value at verbose level
     */
    private fun logConfigValue(field: ConfigField, value: String) {
        // The value is written in full at verbose level, prefixed by the worker name and the
        // field's enum name.
        AppLogger.log(applicationContext, Log.VERBOSE, "$WORKER_NAME - $field = $value")
    }
}
