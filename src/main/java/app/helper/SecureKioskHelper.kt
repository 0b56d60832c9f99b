/*
 * Drives a separate kiosk application from this app. It checks that the kiosk package is
 * installed, binds to its service, calls one method over the binder and unbinds again, pairing
 * those calls with a PolicyAdapter from DevicePolicyFactory. Most queries go through
 * bindKioskService, which blocks the calling thread while polling for the connection. Each caller
 * that gets a live service passes the same connection to unbindKioskService after use. When the
 * package is missing, ensureKioskInstalled posts an install notification and registers a
 * PackageAddedReceiver that runs the pending configure command once the package arrives. The only
 * shared state is the dialog field.
 */
package app.helper

import componentholder.ComponentResolver
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.util.Log
import app.core.AppLogger
import app.prefs.AppDataStore
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.NotificationOptionsModel
import com.midevan.clientmdm.old.workers.SecureKioskRelaunchWorker
import com.midevan.clientmdm.presenter.activities.MainActivity
import com.midevan.common.data.services.KioskApplicationService
import commands.ConfigureSecureKioskCommand
import device.policy.DevicePolicyFactory
import device.policy.PolicyAdapter
import injection.AppComponent
import injection.AppInfoProvider
import app.service.ServiceInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object SecureKioskHelper {


    /**
     * Holds the last dialog built by showInstallDialog or by the fallback in openPlayStore. Each
     * new dialog replaces the reference without dismissing the previous one.
     */
    private var dialog: AlertDialog? = null

    /**
     * Returns true at once when the package is installed. Otherwise it posts an install-required
     * notification whose tap opens MainActivity with INSTALL_KIOSK set, registers a new
     * PackageAddedReceiver for the given command, and returns false. Two calls before the install
     * register two receivers, and each one runs its command once.
     */
    fun ensureKioskInstalled(context: Context, configureMessage: ConfigureSecureKioskCommand):Boolean {
        if (!isKioskInstalled(context)) {

            val newIntent = Intent(context.applicationContext, MainActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                // NEW_TASK lets the activity start from the notification outside any existing
                // task. CLEAR_TOP finishes any activities above an existing MainActivity in that
                // task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("INSTALL_KIOSK", true)
            }

            var flags = PendingIntent.FLAG_UPDATE_CURRENT
            // From API 31 a PendingIntent must declare its mutability, so IMMUTABLE is added
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = flags or PendingIntent.FLAG_IMMUTABLE
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent
            // and refresh its extras.
            val pendingIntent = PendingIntent.getActivity(
                context.applicationContext,
                0,
                newIntent,
                flags
            )
            val component: AppComponent = ComponentResolver.getComponent(
                context,
                AppComponent::class.java
            )
            component.appNotifier().notifyInstallRequired(
                "Secure Kiosk",
                "com.midevan.securekiosk",
                NotificationOptionsModel(
                    contentIntent = pendingIntent
                )
            )
            // Registered on the application context so it outlives the caller. The package data
            // scheme is needed because package broadcasts carry a package: URI, and a filter with
            // only the action would not match them.
            val receiver = PackageAddedReceiver(configureMessage)
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_PACKAGE_ADDED)
            filter.addDataScheme("package")
            context.applicationContext.registerReceiver(receiver, filter)
            return false
        }
        return true
    }

    /**
     * Builds and shows an information dialog whose only button leads to the store page. The
     * context must be able to host a dialog window, such as an Activity.
     */
    fun showInstallDialog(context: Context) {
        dialog = AlertDialog.Builder(context, R.style.Theme_Styled_Dialog_Alert)
            .setIcon(R.drawable.ic_info_outline_black_24dp)
            .setTitle(R.string.information)
            .setMessage(R.string.secure_kiosk_not_install_dialog_text)
            .setNeutralButton(R.string.ok) { di, i -> onInstallDialogClicked(context, di, i) }
            .create()
        dialog!!.show()
    }

    /**
     * Any press of the neutral button leads to the store page.
     */
    private fun onInstallDialogClicked(context: Context, di: DialogInterface?, i: Int) {
        openPlayStore(context)
    }

    /**
     * Uses a market: URI so that a store app handles it. If nothing can, startActivity throws, the
     * exception is logged, and a second dialog explains that the app is not available. NEW_TASK is
     * set because the context need not be an Activity.
     */
    private fun openPlayStore(context: Context) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setData(Uri.parse("market://details?id=com.midevan.securekiosk"))
            context.startActivity(intent)
        } catch (anfe: Exception) {
            AppLogger.logException(context, anfe)
            dialog = AlertDialog.Builder(context, R.style.Theme_Styled_Dialog_Alert)
                .setTitle(R.string.information)
                .setMessage(R.string.app_not_on_play_store)
                .setNeutralButton(R.string.ok) { di, i -> ignoreDialogClick(di, i) }
                .create()
            dialog?.show()
        }
    }

    /**
     * Does nothing, because an AlertDialog's neutral button dismisses the dialog by itself.
     */
    private fun ignoreDialogClick(di: DialogInterface?, i: Int) {

    }


    /**
     * runBlocking on Dispatchers.IO runs the package check on an IO thread but still blocks the
     * caller until it finishes. The result leaves the block through the captured variable.
     */
    fun isKioskInstalled(context: Context):Boolean {
        var isInstalled = false
        val component : AppInfoProvider = ComponentResolver.getComponent(context.applicationContext, AppInfoProvider::class.java)
        val packageChecker = component.packageChecker()
        runBlocking(Dispatchers.IO) {
            isInstalled = packageChecker.isInstalled("com.midevan.securekiosk")
        }
        return isInstalled
    }
    /**
     * True only when the package is installed and the service reports active mode. The bind is
     * skipped entirely when the package is missing.
     */
    fun isKioskReady(context: Context):Boolean {
        val isInstalled = isKioskInstalled(context)
        if (isInstalled) {
            val isKioskModeActive = isKioskModeActive(context)
            return isKioskModeActive
        }
        return false
    }

    /**
     * Acts only when the package is installed. KioskApplicationService is stopped first. Then, if
     * the selected adapter holds a license key, it runs the newer-API call or the two older ones.
     * Failures are logged verbosely, and the adapter is reset in finally on every path.
     */
    fun removeKioskMode(context: Context) {
        AppLogger.log(context, Log.VERBOSE, "Try to remove kiosk mode by constructor module.")
        if (isKioskInstalled(context)) {
            var containerController: PolicyAdapter? = null
            try {
                KioskApplicationService.stop(context)
                containerController = DevicePolicyFactory.INSTANCE.select(context, true)
                if (containerController != null && containerController.hasLicenseKey()) {
                    if (containerController.isApiLevel5OrNewer) {
                        containerController.queryDeviceId()
                    } else {
                        containerController.getStatusMessage(false, false)
                        containerController.getFirewallRule(true)
                    }
                }
            } catch (ex: Exception) {
                AppLogger.log(context, Log.VERBOSE, "Exception on removing KioskMode :" + ex.message)
            } finally {
                containerController?.reset()
            }
        }
    }

    /**
     * Returns an empty string on success and an error text otherwise; every final branch below
     * assigns a value. Ready state is checked first. The adapter step runs only if the service
     * reports running, then the service's deactivateKioskMode is called and its tagged reply is
     * inspected. The relaunch worker is cancelled whatever the outcome.
     */
    fun deactivateKioskMode(context: Context,devicePolicyAdapter: PolicyAdapter?):String? {
        var errorDeactivatingMessage: String? = null
        var message: String? = null
        var secureKioskConnection: ClientServiceConnection?
        if (isKioskReady(context)) {
            //Checks if kioskMode is currently running
            errorDeactivatingMessage =
                if (isKioskRunning(context) && devicePolicyAdapter != null) {
                    // Only the newer-API path produces a value here; the older path runs its two
                    // calls and yields null.
                    if (devicePolicyAdapter.isApiLevel5OrNewer) {
                        devicePolicyAdapter.queryDeviceId()
                    } else {
                        devicePolicyAdapter.getStatusMessage(false, false)
                        devicePolicyAdapter.getFirewallRule(true)
                        null
                    }
                } else {
                    null
                }
            AppLogger.log(context, Log.VERBOSE, "Deactivate Secure Kiosk Module")
            // This bind is separate from the ones inside isKioskReady and isKioskRunning, each of
            // which binds and unbinds on its own.
            secureKioskConnection = bindKioskService(context)
            val kioskService: ServiceInterface? = secureKioskConnection?.service
            if (secureKioskConnection != null && kioskService != null) {
                try {
                    message = kioskService.deactivateKioskMode()
                } catch (ex: RemoteException) {
                    errorDeactivatingMessage =
                        context.getString(R.string.error_deactivating_kiosk, ex!!.message)
                    AppLogger.log(context, Log.ERROR, errorDeactivatingMessage)
                }

                // Unbinding runs after both a completed call and a caught RemoteException, so a
                // failed call still releases the connection.
                unbindKioskService(context, secureKioskConnection)
            } else {
                // Reached when the bind timed out or threw, or when bindService returned false and
                // the returned connection has no service.
                errorDeactivatingMessage = context.getString(
                    R.string.error_kiosk_connection,
                    context.getString(R.string.message_no_connection_to_kiosk)
                )
                AppLogger.log(context, Log.ERROR, errorDeactivatingMessage)
            }
        } else {
            errorDeactivatingMessage = context.getString(
                R.string.error_deactivating_kiosk,
                context.getString(R.string.kiosk_status_not_active)
            )
            AppLogger.log(context, Log.ERROR, errorDeactivatingMessage)
        }

        // A non-blank error from the steps above is returned unchanged; this empty branch only
        // keeps it.
        if ((errorDeactivatingMessage != null) && !errorDeactivatingMessage.isNullOrBlank()) {

        } else if (message == null) {
            errorDeactivatingMessage = context.getString(
                R.string.error_deactivating_kiosk,
                context.getString(R.string.message_no_result_from_kiosk)
            )
        } else {
            // The match is case-sensitive on a lower-case result tag, and any reply without it
            // counts as a failure.
            if (!message!!.contains("<result>Success")) {
                var textResult = context.getString(R.string.unknown_error)
                try {
                    // 21 is the combined length of the opening textResult tag and the CDATA
                    // opener, so the substring starts at the first character of the text. For
                    // example, a reply whose CDATA section holds Denied yields Denied. If the
                    // closing marker is absent, indexOf gives -1, substring throws, and
                    // unknown_error is kept.
                    textResult = message!!.substring(
                        message!!.indexOf("<textResult><![CDATA[") + 21,
                        message!!.indexOf("]]></textResult>")
                    )
                } catch (ignored: Exception) {
                }

                errorDeactivatingMessage = context.getString(R.string.error_deactivating_kiosk, textResult)
            }
            else {
                errorDeactivatingMessage = ""
            }
        }
        // Cancelled on every path, after success and failure alike.
        SecureKioskRelaunchWorker.companion.cancel(context)
        return errorDeactivatingMessage
    }

    /**
     * The context must be the one passed to bindKioskService for the same connection, as every
     * caller here does.
     */
    fun unbindKioskService(context: Context, secureKioskConnection: ClientServiceConnection) {
        context.unbindService(secureKioskConnection)
    }

    /**
     * Binds, asks isActive, and unbinds. Returns false when the bind fails, the service is
     * missing, or the remote call throws.
     */
    fun isKioskModeActive(context: Context):Boolean {
        val secureKioskConnection = bindKioskService(context)
        var isKioskActive = false
        if (secureKioskConnection != null) {
            val kioskService = secureKioskConnection.service
            if (kioskService != null) {
                try {
                    isKioskActive = kioskService.isActive()
                } catch (e: RemoteException) {
                    AppLogger.log(context, Log.ERROR, "Exception on connecting to Secure Kiosk Module")
                    AppLogger.logException(context,e)
                }
                unbindKioskService(context,secureKioskConnection)
                } else {
                    AppLogger.log(
                        context,
                        Log.ERROR,
                        "Error on connecting to Secure Kiosk Module, it is not accessible for the moment. Please try again later."
                    )
                }
        } else {
            AppLogger.log(
                context,
                Log.ERROR,
                "Error on connecting to Secure Kiosk Module, it is not accessible for the moment. Please try again later."
            )
        }
        return isKioskActive
    }

    /**
     * Follows the same bind, call and unbind sequence as isKioskModeActive, but asks isRunning
     * instead. Any failure reports false.
     */
    fun isKioskRunning(context: Context):Boolean {
        val secureKioskConnection = bindKioskService(context)
        var isKioskIsRunning = false
        if (secureKioskConnection != null) {
            val kioskService = secureKioskConnection.service
            if (kioskService != null) {
                try {
                    isKioskIsRunning = kioskService.isRunning()
                } catch (e: RemoteException) {
                    AppLogger.log(context, Log.ERROR, "Exception on connecting to Secure Kiosk Module :")
                    AppLogger.logException(context, e)
                }
                unbindKioskService(context,secureKioskConnection)
            } else {
                AppLogger.log(
                    context,
                    Log.ERROR,
                    "Error on connecting to Secure Kiosk Module, it is not accessible for the moment. Please try again later."
                )

            }
        } else {
            AppLogger.log(
                context,
                Log.ERROR,
                "Error on connecting to Secure Kiosk Module, it is not accessible for the moment. Please try again later."
            )
        }
        return isKioskIsRunning
    }

    /**
     * Returns the service's configuration text, or null on failure. Any exception from the call is
     * caught here, not only RemoteException, and an unreachable service is not logged.
     */
    fun getCurrentConfiguration(context: Context): String? {
        var result: String? = null
        val secureKioskConnection = bindKioskService(context)
        if (secureKioskConnection != null) {
            val kioskService = secureKioskConnection.service
            if (kioskService != null) {
                try {
                    result = kioskService.getCurrentConfiguration()
                } catch (e: Exception) {
                    AppLogger.log(
                        context, Log.ERROR, "KioskHelper: Unable to get current configuration"
                    )
                }
                unbindKioskService(context,secureKioskConnection)
            }
        }
        return result
    }


    /**
     * Binds by explicit package and class name with BIND_AUTO_CREATE, then polls the connection's
     * service every 100 ms. Returns null on timeout or on an exception. When bindService returns
     * false the connection is still returned, so callers must test its service for null before
     * use.
     */
    fun bindKioskService(context: Context):ClientServiceConnection? {
        var secureKioskConnection: ClientServiceConnection
        secureKioskConnection = ClientServiceConnection(context)
        try {
            val intentKiosk = Intent()
            intentKiosk.setClassName("com.midevan.securekiosk", "com.midevan.securekiosk.services.KioskService")
            intentKiosk.action = Intent.ACTION_VIEW
            if (context.bindService(intentKiosk, secureKioskConnection, Context.BIND_AUTO_CREATE)) {
                var i = 0
                // At most 1000 checks 100 ms apart, so the caller can be blocked for about 100
                // seconds before giving up.
                while (secureKioskConnection.service == null && i < 1000) {
                    i++
                    Thread.sleep(100)
                }
                if (secureKioskConnection.service == null) {
                    AppLogger.log(
                        context,
                        Log.VERBOSE,
                        "Error on connecting to Secure Kiosk Module, it is not accessible for the moment. Please try again later."
                    )
                    return null
                }
            } else {
                AppLogger.log(context, Log.VERBOSE, "Can't connect to Secure Kiosk Module.")
                // The connection is still returned when binding fails
            }
        }
        catch (ex: Exception) {
            AppLogger.log(context, Log.ERROR, "Exception on connecting to Secure Kiosk Module :")
            AppLogger.logException(context, ex)
            return null
        }
        return secureKioskConnection
    }

    /**
     * Returns false only when the remote activateVisibility call throws RemoteException. An
     * unreachable module or a missing service still yields true.
     */
    fun activateKioskVisibility(context: Context):Boolean {
        AppLogger.log(context, Log.VERBOSE, "Try to activate Secure Kiosk Module visibility for Samsung Module.")
        val secureKioskConnection = bindKioskService(context)
        var isVisibilityActive = true
        if (secureKioskConnection != null) {
            val kioskService = secureKioskConnection.service
            if (kioskService != null) {
                try {
                    kioskService.activateVisibility()
                } catch (e: RemoteException) {
                    AppLogger.log(context, Log.ERROR, "Exception on connecting to Secure Kiosk Module :")
                    AppLogger.logException(context, e)
                    isVisibilityActive = false
                }
                unbindKioskService(context, secureKioskConnection)
            } else {
                AppLogger.log(
                    context,
                    Log.ERROR,
                    "Error on connecting to Secure Kiosk Module, it is not accessible for the moment. Please try again later."
                )
            }
        } else {
            //Let's try to launch the secure kiosk mode as it seems the module is not reachable.
            isVisibilityActive = true
            AppLogger.log(
                context,
                Log.ERROR,
                "Error on connecting to Secure Kiosk Module, it is not accessible for the moment. Please try again later."
            )
        }
        return isVisibilityActive
    }

    /**
     * Two paths, chosen by the adapter. With a license key and the newer API level, it turns on
     * visibility and builds the kiosk configuration from stored preferences. Otherwise it runs the
     * older adapter calls when licensed and asks the service to activate kiosk mode. Any exception
     * yields false, and the adapter is reset in finally on every path.
     */
    fun activateKioskMode2(context: Context): Boolean {
        var isSuccessful = false
        var containerController: PolicyAdapter? = null
        try {
            containerController = DevicePolicyFactory.INSTANCE.select(context, true)
            if (containerController != null && containerController.hasLicenseKey() && containerController.isApiLevel5OrNewer) {
                val activateSuccessful = activateKioskVisibility(context)
                // Preferences are read and the configuration built only after visibility
                // succeeded; otherwise isSuccessful stays false.
                if (activateSuccessful) {
                    val hideStatusBar = AppDataStore.isHideStatusBar
                    val allowHomeButton = AppDataStore.isAllowHomeButton

                    val allowVolumeUp = AppDataStore.isAllowVolumeUpButton
                    val allowVolumeDown = AppDataStore.isAllowVolumeDownButton

                    val allowMasterVolume = AppDataStore.isAllowPowerButton
                    val allowAppSwitchButton = AppDataStore.isAllowAppSwitchButton
                    val allowExtraKioskOption = AppDataStore.isAllowEdgeScreen
                    val allowSecondExtraKioskOption = AppDataStore.isAllowMultiWindowMode
                    val allowBackButton = AppDataStore.isAllowBackButton
                    val allowNotificationDisplay = AppDataStore.isAllowNotificationDisplay
                    val allowScreenSleep = AppDataStore.isAllowScreenSleep
                    containerController.getFirewallRule(allowScreenSleep)

                    val hideNavigationBar = AppDataStore.isHideNavigationBar
                    val allowedPhoneCall = AppDataStore.isKioskNativePhoneAvailable
                    val allowedContact = AppDataStore.isKioskNativeContactAvailable
                    val allowWebBrowser = AppDataStore.isKioskNativeInternetAvailable
                    val allowCamera = AppDataStore.isKioskNativeCameraAvailable
                    val allowEmail = AppDataStore.isKioskNativeEmailAvailable
                    val allowedMessage = AppDataStore.isKioskNativeMessagingAvailable

                    val otherAppStates = AppDataStore.areOtherApplicationsAllowed
                    val allowIFrame = AppDataStore.isAnyWebclipDisplayed
                    val hideSystemBars = AppDataStore.isHideSystemBars
                    val allowAdminApplication = AppDataStore.isPushManagerApplicationAllowed
                    val allowedAppBundleIds = AppDataStore.isGetAllowedAppBundleIds
                    // The arguments are positional, so their order must match buildKioskConfig's
                    // parameter list. The first one is the kiosk package name.
                    containerController.buildKioskConfig("com.midevan.securekiosk",
                                                         hideStatusBar,
                                                         hideNavigationBar,
                                                         hideSystemBars,
                                                         allowAppSwitchButton,
                                                         allowExtraKioskOption,
                                                         allowSecondExtraKioskOption,
                                                         allowHomeButton,
                                                         allowVolumeUp,
                                                         allowVolumeDown,
                                                         allowMasterVolume,
                                                         allowAppSwitchButton,
                                                         allowBackButton,
                                                         allowNotificationDisplay,
                                                         allowScreenSleep,
                                                         allowedPhoneCall,
                                                         allowedContact,
                                                         allowWebBrowser,
                                                         allowCamera,
                                                         allowEmail,
                                                         allowedMessage,
                                                         otherAppStates,
                                                         allowIFrame,
                                                         allowAdminApplication,
                                                         allowedAppBundleIds
                    )

                    isSuccessful = true
                }
            } else {
                if (containerController != null && containerController.hasLicenseKey()) {
                    //Empty kiosk config for old version
                    val statusBar = AppDataStore.isHideNavigationBar
                    val navigationBar = AppDataStore.isHideStatusBar

                    // The first argument comes from isHideNavigationBar and the second from
                    // isHideStatusBar, as read above.
                    containerController.getStatusMessage(statusBar, navigationBar)

                    val allowSleepScreen = AppDataStore.isAllowScreenSleep
                    containerController.getFirewallRule(allowSleepScreen)
                }

                val secureKioskConnection = bindKioskService(context)
                // Starts true, so a RemoteException or an unreachable service leaves the result
                // successful. Only a reply that is blank, or that lacks the capitalized Result
                // element holding Success, turns it false.
                var allowedConfiguration = true
                if (secureKioskConnection != null) {
                    val kioskService = secureKioskConnection.service
                    if (kioskService != null) {
                        try {
                            val isCancelled = kioskService.activateKioskMode()
                            allowedConfiguration =
                                !isCancelled.isBlank() && isCancelled.contains("<Result>Success</Result>")
                        } catch (e: RemoteException) {
                            AppLogger.log(
                                context,
                                Log.ERROR,
                                "Exception on connecting to Secure Kiosk Module :"
                            )
                            AppLogger.logException(context, e)
                        }

                        unbindKioskService(context, secureKioskConnection)
                    } else {
                        AppLogger.log(
                            context,
                            Log.ERROR,
                            "Error on connecting to Secure Kiosk Module, it is not accessible for the moment. Please try again later."
                        )
                    }
                } else {
                    AppLogger.log(
                        context,
                        Log.ERROR,
                        "Error on connecting to Secure Kiosk Module, it is not accessible for the moment. Please try again later."
                    )
                }
                isSuccessful = allowedConfiguration
            }
        } catch (ex: Exception) {
            AppLogger.log(context, Log.ERROR, "Exception on launching secure kiosk : $ex")
            isSuccessful = false
        }
        finally {
            containerController?.reset()
        }
        return isSuccessful
    }


    /**
     * Waits for the kiosk package to be installed, then runs the stored configure command with
     * null as its second argument.
     */
    class PackageAddedReceiver(private val configureMessage: ConfigureSecureKioskCommand) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val packageName = intent.data
            // The data URI is compared as a whole string, so only this exact package matches. A
            // missing URI becomes the empty string and never matches.
            if (action == Intent.ACTION_PACKAGE_ADDED && (packageName?.toString()
                    ?: "") == "package:com.midevan.securekiosk") {
                AppLogger.logDebug(context,"Secure kiosk module has been successfully installed")
                // Unregistering before executing means this receiver runs the command at most
                // once, even if more package broadcasts arrive later.
                context.unregisterReceiver(this)
                configureMessage.executeAndRespond(context, null)
            }
        }

    }
}
