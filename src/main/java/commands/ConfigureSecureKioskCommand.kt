/*
 * Handles a remote command that stores a kiosk configuration, pushes it to a separate kiosk
 * service and, when requested, starts the kiosk. parseConfiguration must run first: it cuts the
 * secureKioskConfiguration element out of the command XML, reads the command id and the
 * activateSecureKiosk flag, and parses that element into config. performAction then adjusts the
 * XML text, derives a SecureKioskParameters set, saves its flags in AppDataStore, hands the XML to
 * the kiosk repository and sends it over a bound service connection, split into 400000-character
 * parts when longer. It then either launches the kiosk or passes the flags to the running one
 * through PolicyAdapter. Early failures return an ErrorResultMessage at once; later ones are
 * collected in errorMsg and reported at the end.
 */
package commands

import android.content.Context
import android.os.RemoteException
import android.util.Log
import app.activesync.SecureKioskParameters
import app.core.AppLogger
import app.dataplan.type.ActionResult
import app.dataplan.type.RemoteCommand
import app.helper.SecureKioskHelper
import app.helper.UserLogoutCleaner
import app.kiosk.SecureKioskConfig
import app.kiosk.xml.SecureKioskConfigParser
import app.mdm.message.CommandResult
import app.mdm.message.CommandResultMessage
import app.mdm.message.ErrorResultMessage
import app.prefs.AppDataStore
import com.midevan.clientmdm.R
import com.midevan.clientmdm.old.workers.SecureKioskRelaunchWorker
import device.policy.PolicyAdapter
import injection.AppInfoEntryPoint
import injection.KioskRepositoryEntryPoint
import kotlinx.coroutines.runBlocking
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import componentholder.ComponentResolver

/**
 * Configures Secure Kiosk and activates it if needed.
 */
@Suppress("CyclomaticComplexMethod")
class ConfigureSecureKioskCommand(id: String, comment: String? = null) :
    BaseRequest(RemoteCommand.ConfigureSecureKiosk, id, comment) {
    /** Default-argument bridge for MdmXmlParser (Java): bit 2 of mask drops the comment. */
    constructor(id: String, comment: String?, mask: Int, marker: Any?) : this(id, if ((mask and 2) != 0) null else comment)

    /**
     * Raw XML of the secureKioskConfiguration element, closing tag included, as cut out by
     * parseConfiguration. performAction edits this text before sending it, so what reaches the
     * kiosk can differ from what the server sent.
     */
    private var configXml = ""
    /**
     * Parsed form of configXml. It stays null until parseConfiguration has run, and performAction
     * rejects the command while it is null.
     */
    private var config: SecureKioskConfig? = null
    /**
     * Text of the activateSecureKiosk element read as a boolean. It decides whether performAction
     * tries to start the kiosk or only updates it.
     */
    private var activated = false

    init {
        // Set during construction, so every instance starts enabled.
        isEnabled = true
    }

    /**
     * Each early return builds its own ErrorResultMessage. Failures after the service has been
     * reached go through errorMsg, so the connection can be unbound first and the single check at
     * the end reports them.
     */
    override fun performAction(context: Context, device: PolicyAdapter?): CommandResult {
        val result = CommandResultMessage(context, id, RemoteCommand.ConfigureSecureKiosk)
        var errorMsg: String? = null

        // Checked before the configuration, so a logged-out device gets this error even when the
        // configuration is missing.
        if (UserLogoutCleaner.isLoggedOut()) return ErrorResultMessage(context, this, "No user logged on device.")
        // Copied into a local val so the nullable property can be smart-cast to non-null inside
        // the block.
        val config = this.config
        if (config != null && configXml.isNotEmpty()) {
            try {
                // Used only for this app's own package name, which is looked up in and then added
                // to the allowed bundle ids.
                val appInfo = ComponentResolver.getComponent(context.applicationContext, AppInfoEntryPoint::class.java)
                    .appInfoProvider()
                // Correction when Kiosk is forced to set BlockForbiddenApps
                if (config.isAgentApplicationHidden() && device?.isSupportedOnDevice() == true) {
                    // The match is on exact text: a tag written with spaces or other casing is
                    // left unchanged. Only the outgoing XML changes; config keeps the parsed
                    // value.
                    configXml = configXml.replace(
                        "<isBlockForbiddenAppsRequired>true</isBlockForbiddenAppsRequired>",
                        "<isBlockForbiddenAppsRequired>false</isBlockForbiddenAppsRequired>"
                    )
                }

                // Native app flags come from counts: a phone app count of 0 gives false and 1 or
                // more gives true. isPushManagerApplicationAllowed is the inverse of
                // isAgentApplicationHidden, and areOtherApplicationsAllowed is the inverse of
                // isOtherApplicationsBlocked. The bundle id list is mutable so a package can be
                // appended later.
                val parameters = SecureKioskParameters(
                    config.getKioskName(),
                    config.isSystemBarsHidden(),
                    config.isNavigationBarHidden(),
                    config.isStatusBarHidden(),
                    config.isAllowEdgeScreen(),
                    config.isAllowMultiWindowMode(),
                    config.isAllowHomeButton(),
                    config.isAllowVolumeUpButton(),
                    config.isAllowVolumeDownButton(),
                    config.isAllowPowerButton(),
                    config.isAllowAppSwitchButton(),
                    config.isAllowBackButton(),
                    config.isAllowScreenSleep(),
                    config.isAllowNotificationDisplay(),
                    config.getNativePhoneAppCount() > 0,
                    config.getNativeContactAppCount() > 0,
                    config.getNativeInternetAppCount() > 0,
                    config.getNativeCameraAppCount() > 0,
                    config.getNativeEmailAppCount() > 0,
                    config.getNativeMessagingAppCount() > 0,
                    config.getAllowedApps().map { it.getBundleId() }.toMutableList(),
                    !config.isAgentApplicationHidden(),
                    config.getWebClips().isNotEmpty(),
                    !config.isOtherApplicationsBlocked()
                )

                // Adds the isBlockForbiddenSettingsRequired flag when the configuration does not define it.
                var isForbiddenSettingsBlocked = false
                // Any one of these counts above zero makes blocking the default. Example:
                // getAllowedAppsCount() of 2 with all others 0 gives true.
                if (config.getAllowMultipleApps() > 0 ||
                    config.getSingleNativeAppsUnavailable() > 0 ||
                    config.getAllowedWebClipAppsCount() > 0 ||
                    config.getAllowedAppsCount() > 0 ||
                    config.getNativePhoneOrNativeContactAppUnavailable() > 0
                ) {
                    // This default is used only when the configuration leaves the flag undefined.
                    // An explicit value is kept as it is.
                    isForbiddenSettingsBlocked = true
                }
                // True when this app's own package is already in the allowed list. The list has
                // not been extended yet, so only ids from the configuration count.
                val isForbiddenSettingsAllowed = parameters.allowedAppBundleIds.contains(appInfo.getPackageName())
                // Example: the flag is absent, allowed apps count is 2 and this app is not listed,
                // so false is replaced by true and the tag with text true is inserted. If this app
                // is listed, false is inserted.
                if (config.getBlockForbiddenSettingsRequired() == null) {
                    isForbiddenSettingsBlocked = isForbiddenSettingsBlocked && !isForbiddenSettingsAllowed
                    config.setBlockForbiddenSettingsRequired(isForbiddenSettingsBlocked)
                    // The new tag goes right after the closing isBlockForbiddenAppsRequired tag.
                    // If the XML has no such tag, replace finds nothing and the XML is unchanged,
                    // though config still holds the computed value.
                    configXml = configXml.replace(
                        "</isBlockForbiddenAppsRequired>",
                        "</isBlockForbiddenAppsRequired>" +
                                "<isBlockForbiddenSettingsRequired>" +
                                isForbiddenSettingsBlocked +
                                "</isBlockForbiddenSettingsRequired>"
                    )
                }

                // By this point the flag is never null: either the config set it, or the block
                // above just filled it in. When it is true, this app's own package is added to the
                // allowed bundle ids. It is added after parameters is built, so AppDataStore and
                // buildKioskConfig both receive the extended list.
                if (config.getBlockForbiddenSettingsRequired()!!) {
                    // After this line parameters.allowedAppBundleIds holds the configured ids plus
                    // this package, and every later use of that list sees both.
                    parameters.allowedAppBundleIds.add(appInfo.getPackageName())
                }

                // Gives access to the repository that stores the raw XML before anything is sent
                // to the kiosk service.
                val repository = ComponentResolver.getComponent(context, KioskRepositoryEntryPoint::class.java)
                    .kioskRepository()

                // Set custom AppDataStore flags.
                AppDataStore.setHideSystemBars(parameters.isSystemBarsHidden)
                // All these flags are written before the repository call and before any kiosk
                // contact, so they stay saved even when a later step fails and the command reports
                // an error.
                AppDataStore.setHideStatusBar(parameters.isStatusBarHidden)
                AppDataStore.setHideNavigationBar(parameters.isNavigationBarHidden)
                AppDataStore.setAllowEdgeScreen(parameters.isAllowEdgeScreen)
                AppDataStore.setAllowMultiWindowMode(parameters.isAllowMultiWindowMode)
                AppDataStore.setAllowHomeButton(parameters.isAllowHomeButton)
                AppDataStore.setAllowVolumeUpButton(parameters.isAllowVolumeUpButton)
                AppDataStore.setAllowVolumeDownButton(parameters.isAllowVolumeDownButton)
                AppDataStore.setAllowPowerButton(parameters.isAllowPowerButton)
                AppDataStore.setAllowAppSwitchButton(parameters.isAllowAppSwitchButton)
                AppDataStore.setAllowBackButton(parameters.isAllowBackButton)
                AppDataStore.setAllowScreenSleep(parameters.isAllowScreenSleep)
                AppDataStore.setAllowNotificationDisplay(parameters.isAllowNotificationDisplay)
                AppDataStore.setKioskNativePhoneAvailable(parameters.isKioskNativePhoneAvailable)
                AppDataStore.setKioskNativeCameraAvailable(parameters.isKioskNativeCameraAvailable)
                AppDataStore.setKioskNativeContactAvailable(parameters.isKioskNativeContactAvailable)
                AppDataStore.setKioskNativeEmailAvailable(parameters.isKioskNativeEmailAvailable)
                AppDataStore.setKioskNativeInternetAvailable(parameters.isKioskNativeInternetAvailable)
                AppDataStore.setKioskNativeMessagingAvailable(parameters.isKioskNativeMessagingAvailable)
                AppDataStore.setAreOtherApplicationsAllowed(parameters.areOtherApplicationsAllowed)
                AppDataStore.setIsAnyWebclipDisplayed(parameters.isAnyWebClipDisplayed)
                AppDataStore.setPushManagerApplicationAllowed(parameters.isPushManagerApplicationAllowed)
                // Stored after the append at the forbidden-settings step, so the saved list
                // includes this app's package whenever that flag is true.
                AppDataStore.setAllowedAppBundleIds(parameters.allowedAppBundleIds as List<String?>)
                // Assigned inside runBlocking, which blocks the calling thread until the suspend
                // call returns, so the value is set before the check below reads it.
                var response = ""
                runBlocking {
                    response = repository.setRawConfiguration(configXml)
                }
                // An empty reply counts as success as well as one that contains a Success result
                // element. Any other reply is returned as the error text, unchanged.
                if (response.isEmpty() || response.contains("<result>Success")) {
                    // When false, the command stops here with the waiting-for-installation error
                    // and the XML is not sent to the service.
                    if (SecureKioskHelper.ensureKioskInstalled(context, this)) {
                        AppLogger.logDebug(context, "ConfigureSecureKiosk - start Configuring Secure Kiosk")
                        // Rebound after each part in the multipart path, so this variable may
                        // point to a newer connection by the time it is unbound below.
                        var secureKioskConnection = SecureKioskHelper.bindKioskService(context)
                        if (secureKioskConnection?.getService() != null) {
                            var exception: RemoteException? = null
                            // 400000 characters is the threshold for a single call. At exactly
                            // 400000 the single-part path is still taken.
                            if (configXml.length <= 400000) {
                                // Single part, easy way.
                                try {
                                    // The service reply becomes the command's custom message and
                                    // is checked for a Success result further down.
                                    result.customMessage = secureKioskConnection!!.getService()!!
                                        .sendConfiguration(configXml)
                                } catch (e: RemoteException) {
                                    exception = e
                                }
                            } else {
                                // Multiparts, with unbinding/rebinding between parts.
                                val parts = configXml.length / 400000
                                // Example: a length of 900000 gives parts = 2, so the loop below
                                // runs three times. It sends [0, 400000) and [400000, 800000) with
                                // false, then the 100000 characters from 800000 with true.
                                try {
                                    var i = 0
                                    // The loop runs parts + 1 times. When the length is an exact
                                    // multiple, such as 800000, the last pass sends the empty
                                    // substring from 800000 with true.
                                    while (i <= parts) {
                                        // True while a full 400000-character slice remains. Such
                                        // slices are sent with false, and their replies are
                                        // discarded.
                                        if ((i + 1) * 400000 <= configXml.length) {
                                            secureKioskConnection!!.getService()!!
                                                .sendConfigurationPart(
                                                    configXml.substring(
                                                        i * 400000,
                                                        (i + 1) *
                                                                400000
                                                    ),
                                                    false
                                                )
                                        } else {
                                            // Only the final, shorter part carries true, and only
                                            // its reply is kept as the custom message.
                                            result.customMessage = secureKioskConnection!!.getService()!!
                                                .sendConfigurationPart(
                                                    configXml.substring(i * 400000),
                                                    true
                                                )
                                        }
                                        // Every part, the last included, is followed by an unbind
                                        // and a fresh bind. The connection left after the loop is
                                        // the one unbound below.
                                        SecureKioskHelper.unbindKioskService(context, secureKioskConnection)
                                        secureKioskConnection = SecureKioskHelper.bindKioskService(context)
                                        i++
                                    }
                                } catch (e: RemoteException) {
                                    // A RemoteException on any part ends the loop at once, so the
                                    // parts after it are not sent.
                                    exception = e
                                }
                            }
                            // A RemoteException from either send path is recorded as errorMsg.
                            // Execution still continues to unbind, but the launch block below is
                            // skipped because errorMsg is not blank.
                            if (exception != null) {
                                errorMsg = context.getString(R.string.error_generic, exception.message)
                                AppLogger.log(context, Log.ERROR, "Error while configuring Secure Kiosk:")
                                AppLogger.logException(context, exception)
                            }

                            // Unbinds whichever connection is current: the first one in the
                            // single-part path, or the last rebinding in the multipart path.
                            if (secureKioskConnection != null) {
                                SecureKioskHelper.unbindKioskService(context, secureKioskConnection)
                            }

                            // Launching or updating happens only when sending raised no exception.
                            if (errorMsg.isNullOrBlank()) {
                                // Holds the reply to the single send or to the final part.
                                val customResultMsg = result.customMessage
                                if (customResultMsg != null && customResultMsg.contains(
                                        "<result>Success"
                                    )
                                ) {
                                    // The else branch runs both when activation was not requested
                                    // and when the kiosk is already running. Both update the
                                    // kiosk's flags instead of starting it.
                                    if (activated && !SecureKioskHelper.isKioskRunning(context)) {
                                        // Start Secure Kiosk right now!
                                        AppLogger.logDebug(context, "ConfigureSecureKiosk - start Launching Secure Kiosk")
                                        // Two launch paths: newer devices use
                                        // device.buildKioskConfig, older ones bind the service again
                                        // and call startKiosk. The buildKioskConfig return value
                                        // becomes errorMsg, so a non-blank return fails the
                                        // command.
                                        if (device?.isApiLevel5OrNewer() == true) {
                                            // Called on the newer path before the visibility
                                            // switch, with the notification display setting from
                                            // the parsed config.
                                            device.getFirewallRule(config.isAllowNotificationDisplay())
                                            // A false result skips buildKioskConfig and sets the
                                            // launch error below, so the command fails.
                                            if (SecureKioskHelper.activateKioskVisibility(context)) {
                                                // Wait to ensure Secure Kiosk is switched as Kiosk visibility
                                                // before we continue to execute code below.
                                                Thread.sleep(1000)

                                                // This call passes isAllowAppSwitchButton twice, in
                                                // two different positions. The argument order must
                                                // follow the buildKioskConfig signature exactly.
                                                errorMsg = device.buildKioskConfig(
                                                    "com.midevan.securekiosk",
                                                    parameters.isStatusBarHidden,
                                                    parameters.isNavigationBarHidden,
                                                    parameters.isSystemBarsHidden,
                                                    parameters.isAllowAppSwitchButton,
                                                    parameters.isAllowEdgeScreen,
                                                    parameters.isAllowMultiWindowMode,
                                                    parameters.isAllowHomeButton,
                                                    parameters.isAllowVolumeUpButton,
                                                    parameters.isAllowVolumeDownButton,
                                                    parameters.isAllowPowerButton,
                                                    parameters.isAllowAppSwitchButton,
                                                    parameters.isAllowBackButton,
                                                    parameters.isAllowNotificationDisplay,
                                                    parameters.isAllowScreenSleep,
                                                    parameters.isKioskNativePhoneAvailable,
                                                    parameters.isKioskNativeContactAvailable,
                                                    parameters.isKioskNativeInternetAvailable,
                                                    parameters.isKioskNativeCameraAvailable,
                                                    parameters.isKioskNativeEmailAvailable,
                                                    parameters.isKioskNativeMessagingAvailable,
                                                    parameters.areOtherApplicationsAllowed,
                                                    parameters.isAnyWebClipDisplayed,
                                                    parameters.isPushManagerApplicationAllowed,
                                                    parameters.allowedAppBundleIds
                                                )
                                            } else {
                                                // Should not happen...
                                                errorMsg = context.getString(
                                                    R.string.error_kiosk_launch,
                                                    context.getString(R.string.error_in_secure_kiosk)
                                                )
                                                // Logged only; errorMsg set just above is what fails
                                                // the command.
                                                AppLogger.log(
                                                    context,
                                                    Log.ERROR,
                                                    "Error while launching Secure Kiosk: " +
                                                            "error in Secure Kiosk"
                                                )
                                            }
                                        } else {
                                            // Older devices take these two device calls with
                                            // config values and then start the kiosk through the
                                            // service. The earlier connection was already unbound,
                                            // so a new binding is made.
                                            device?.getStatusMessage(
                                                config.isNavigationBarHidden(),
                                                config.isSystemBarsHidden()
                                            )
                                            device?.getFirewallRule(config.isAllowNotificationDisplay())
                                            // Bound again because the connection used for sending
                                            // was unbound above.
                                            secureKioskConnection =
                                                SecureKioskHelper.bindKioskService(
                                                    context
                                                )
                                            val service = secureKioskConnection?.getService()
                                            if (secureKioskConnection != null && service != null) {
                                                try {
                                                    // The startKiosk reply replaces the configuration
                                                    // reply as the custom message returned on success.
                                                    result.customMessage =
                                                        service.startKiosk()
                                                } catch (e: RemoteException) {
                                                    // The kiosk start failed, so the command returns
                                                    // this error. The connection is still unbound just
                                                    // after.
                                                    errorMsg =
                                                        context.getString(
                                                            R.string.error_kiosk_connection,
                                                            e.message
                                                        )
                                                    AppLogger.log(
                                                        context,
                                                        Log.ERROR,
                                                        "Error while connecting to Secure Kiosk:"
                                                    )
                                                    AppLogger.logException(context, e)
                                                }
                                                // Runs after both success and RemoteException, so
                                                // this binding is not left open.
                                                SecureKioskHelper.unbindKioskService(
                                                    context,
                                                    secureKioskConnection
                                                )
                                            } else {
                                                // Should not happen...
                                                errorMsg =
                                                    context.getString(
                                                        R.string.error_kiosk_connection,
                                                        context.getString(R.string.kiosk_service_binding_fail)
                                                    )
                                                // Same message text as the binding failure before
                                                // sending, but here it goes through errorMsg instead
                                                // of an immediate return.
                                                AppLogger.log(
                                                    context,
                                                    Log.ERROR,
                                                    "Error while connecting to Secure Kiosk: " +
                                                            "service unreachable"
                                                )
                                            }
                                        }
                                    } else {
                                        // Secure Kiosk is already running: pass the new flags to it.
                                        if (device != null) {
                                            // The return value of buildKioskConfig is discarded on
                                            // this path. Older devices get the same two device
                                            // calls as the launch path, without startKiosk. With a
                                            // null device nothing is updated.
                                            if (device.isApiLevel5OrNewer()) {
                                                // The kiosk is already running, so the
                                                // buildKioskConfig return value is ignored here. A
                                                // failure on this path does not fail the command.
                                                Thread.sleep(1000)

                                                // Argument order matches the launch call above, with
                                                // isAllowAppSwitchButton again in two positions.
                                                device.buildKioskConfig(
                                                    "com.midevan.securekiosk",
                                                    parameters.isStatusBarHidden,
                                                    parameters.isNavigationBarHidden,
                                                    parameters.isSystemBarsHidden,
                                                    parameters.isAllowAppSwitchButton,
                                                    parameters.isAllowEdgeScreen,
                                                    parameters.isAllowMultiWindowMode,
                                                    parameters.isAllowHomeButton,
                                                    parameters.isAllowVolumeUpButton,
                                                    parameters.isAllowVolumeDownButton,
                                                    parameters.isAllowPowerButton,
                                                    parameters.isAllowAppSwitchButton,
                                                    parameters.isAllowBackButton,
                                                    parameters.isAllowNotificationDisplay,
                                                    parameters.isAllowScreenSleep,
                                                    parameters.isKioskNativePhoneAvailable,
                                                    parameters.isKioskNativeContactAvailable,
                                                    parameters.isKioskNativeInternetAvailable,
                                                    parameters.isKioskNativeCameraAvailable,
                                                    parameters.isKioskNativeEmailAvailable,
                                                    parameters.isKioskNativeMessagingAvailable,
                                                    parameters.areOtherApplicationsAllowed,
                                                    parameters.isAnyWebClipDisplayed,
                                                    parameters.isPushManagerApplicationAllowed,
                                                    parameters.allowedAppBundleIds
                                                )
                                            } else {
                                                // No binding and no startKiosk here; only the device
                                                // calls run.
                                                device.getStatusMessage(
                                                    config.isNavigationBarHidden(),
                                                    config.isSystemBarsHidden()
                                                )
                                                device.getFirewallRule(config.isAllowNotificationDisplay())
                                            }
                                        }
                                    }
                                    // Runs after any successful configuration reply, whether the
                                    // kiosk was started, updated or neither. It cancels, then
                                    // schedules the relaunch again.
                                    val relaunchWorker = SecureKioskRelaunchWorker.companion
                                    relaunchWorker.cancel(context)
                                    relaunchWorker.scheduleRelaunch(context)
                                } else {
                                    // Error while contacting Secure Kiosk Java client or configured incorrectly.
                                    errorMsg = if (customResultMsg == null) {
                                        // A null reply and a non-success reply get different
                                        // messages, so the two cases can be told apart.
                                        context.getString(
                                            R.string.error_generic,
                                            context.getString(R.string.kiosk_configuration_fail)
                                        )
                                    } else {
                                        context.getString(
                                            R.string.error_generic,
                                            context.getString(R.string.error_in_secure_kiosk)
                                        )
                                    }
                                    // The log names the case: null response or not a success.
                                    AppLogger.log(
                                        context,
                                        Log.ERROR,
                                        "Error while configuring Secure Kiosk: " +
                                                (if (customResultMsg == null) "null response" else "not a success")
                                    )
                                }
                            }
                        } else {
                            // Binding failed before anything was sent. The AppDataStore flags and
                            // the repository copy are already saved at this point.
                            val bindingErrorMsg = context.getString(
                                R.string.error_kiosk_connection,
                                context.getString(R.string.kiosk_service_binding_fail)
                            )
                            AppLogger.log(
                                context,
                                Log.ERROR,
                                "Error while connecting to Secure Kiosk: service unreachable"
                            )
                            // Returns at once, so the final errorMsg check is never reached.
                            return ErrorResultMessage(context, this, bindingErrorMsg)
                        }
                    } else {
                        // The repository already holds the new XML, but the service never receives
                        // it.
                        val waitingErrorMsg = context.getString(
                            R.string.error_generic,
                            context.getString(R.string.kiosk_install_waiting)
                        )
                        AppLogger.log(
                            context,
                            Log.ERROR,
                            "Error while configuring Secure Kiosk: " +
                                    "waiting installation"
                        )
                        // Returns without binding the service.
                        return ErrorResultMessage(context, this, waitingErrorMsg)
                    }
                } else {
                    // The repository reply text becomes the error message as it is.
                    return ErrorResultMessage(context, this, response)
                }
            } catch (e: Exception) {
                // Catches any exception raised in the block, including those from the repository
                // call, the device calls and Thread.sleep. The message goes through errorMsg like
                // the other late failures.
                errorMsg = context.getString(R.string.error_generic, e.message)
                AppLogger.log(context, Log.ERROR, "Error while configuring Secure Kiosk:")
                AppLogger.logException(context, e)
            }
        } else {
            // Reached when parseConfiguration has not run or produced no config, or when the cut
            // XML is empty.
            return ErrorResultMessage(context, this, "Missing or bad formatted Secure Kiosk configuration.")
        }
        // Blank and null both count as no error. A non-blank buildKioskConfig return fails here,
        // even if the configuration itself was accepted.
        if (!errorMsg.isNullOrBlank()) {
            return ErrorResultMessage(context, this, errorMsg)
        }

        // Only reached when no error was recorded. The result keeps the custom message from the
        // last service reply.
        result.setResultCode(ActionResult.Success)
        // Recorded only on success; any error return above leaves the previous value in place.
        AppDataStore.setLastExecutedCommand(type.name)
        return result
    }

    /**
     * Must be called before performAction. It fills configXml, config and activated, and may
     * overwrite the id given to the constructor.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun parseConfiguration(context: Context, xml: String) {
        // 27 is the length of the closing tag, so the cut includes it. If the opening tag is
        // missing, indexOf gives -1 and substring throws before any field is set.
        configXml =
            xml.substring(xml.indexOf("<secureKioskConfiguration>"), xml.indexOf("</secureKioskConfiguration>") + 27)
        val pullParserFactory = XmlPullParserFactory.newInstance()
        pullParserFactory.isNamespaceAware = true
        val parser = pullParserFactory.newPullParser()
        // The parser reads the whole command XML, not only the cut element, because the command id
        // and activateSecureKiosk lie outside it.
        parser.setInput(xml.trim { it <= ' ' }.reader())
        var eventType = parser.eventType
        val buffer = StringBuilder()
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                // The buffer holds only text read since the last start tag, so at this end tag it
                // is the activateSecureKiosk text. A missing element leaves activated false.
                XmlPullParser.END_TAG -> if (parser.name == "activateSecureKiosk") {
                    activated = parseBooleanText(buffer)
                }

                XmlPullParser.START_TAG -> {
                    // Only a command element's id attribute is read. If several are present, the
                    // last one wins.
                    if (parser.name == "command") {
                        for (i in 0 until parser.attributeCount) {
                            if ("id" == parser.getAttributeName(i)) {
                                id = parser.getAttributeValue(i)
                            }
                        }
                    }
                    // Every start tag clears the buffer, so nested text does not pile up across
                    // elements.
                    buffer.setLength(0)
                }

                // Text can arrive in several events for one element, so it is appended instead of
                // assigned.
                XmlPullParser.TEXT -> buffer.append(parser.text)
            }
            try {
                // An IOException from next is logged and not rethrown, so eventType keeps its old
                // value.
                eventType = parser.next()
            } catch (e: IOException) {
                AppLogger.logException(context, e)
            }
        }
        // config is built from the cut element alone, after the whole document has been read.
        config = SecureKioskConfigParser.parse(configXml)
    }

    /**
     * Both helpers are private and used only by parseConfiguration to read element text.
     */
    companion object TextValueReader {
        /**
         * Transform the text content of a StringBuilder into the boolean it represents.
         * (Only "true", ignoring case, gives true, anything else gives false)
         *
         * @param text The StringBuilder containing string representation of the boolean, trimmed or not.
         * @return The boolean value
         */
        private fun parseBooleanText(text: StringBuilder): Boolean {
            return trimText(text).toBoolean()
        }

        /**
         * return the text value trimmed from spaces on both sides.
         * @param text the StringBuilder to get the value from
         * @return the trimmed string value
         */
        private fun trimText(text: StringBuilder): String {
            // Strips every character with a code up to a space from both ends, so tabs, newlines
            // and other control characters go too.
            return text.toString().trim { it <= ' ' }
        }
    }
}
