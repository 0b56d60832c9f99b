/*
 * Handles the remote command that removes the Android configuration applied to the device. It
 * resets the password policy, restrictions, Wi-Fi networks, VPNs, certificates, web clips,
 * bookmarks and any APN-locked app, appending each step's error text to one buffer instead of
 * stopping at the first failure. The stored APN and configuration values are then cleared even if
 * earlier steps appended errors. The result is a success only when the buffer stayed empty, and an
 * exception thrown along the way ends the run with an error built from it.
 */
package commands

import android.content.Context
import android.os.Build
import app.core.AppLogger
import app.dataplan.type.ActionResult
import app.dataplan.type.PasswordQuality
import app.dataplan.type.RemoteCommand
import app.helper.BookmarkHelper
import app.helper.NativeWifi
import app.helper.PasswordPolicyManager
import app.helper.WebClipManager
import app.mdm.message.CommandResult
import app.mdm.message.CommandResultMessage
import app.mdm.message.ErrorResultMessage
import app.prefs.AppDataStore
import app.result.Outcome
import injection.CertificateComponent
import injection.DeviceOwnerEntryPoint
import injection.PolicyComponent
import app.locator.ServiceLocator
import com.midevan.clientmdm.R
import device.policy.DevicePolicyFactory
import device.policy.PolicyAdapter
import devicepolicy.control.AndroidVersion
import kotlinx.coroutines.runBlocking

class RemoveAndroidAction(id: String, comment: String? = null) : BaseRequest(RemoteCommand.RemoveAndroid, id, comment)
{
    /** Default-argument bridge for MdmXmlParser (Java): bit 2 of mask drops the comment. */
    constructor(id: String, comment: String?, mask: Int, marker: Any?) : this(id, if ((mask and 2) != 0) null else comment)

    init
    {
        isEnabled = true;
    }

    public override fun performAction(context: Context, policy: PolicyAdapter?): CommandResult
    {
        var result: CommandResultMessage = CommandResultMessage(context, id, type);
        try
        {
            AppLogger.logDebug(context, "RemoveAndroid - start removing android configuration");

            val applicationContext = context.applicationContext
            val modeComponent = ServiceLocator.get(applicationContext, DeviceOwnerEntryPoint::class.java)
            val modeController = modeComponent.deviceOwnerChecker

            val provider = AppDataStore
            val pms = provider.configPolicy
            val error = StringBuilder()
            // Without a stored configuration nothing is reset; the error wording depends only on
            // whether the app is device owner.
            if (pms == null)
            {
                if (!modeController.isDeviceOwner)
                {
                    error.append(context.getString(R.string.Androdi_Error_Policy_Removed))
                    AppLogger.logDebug(context, "RemoveAndroid - $error")
                } else
                {
                    error.append(context.getString(R.string.Androdi_Error_Policy_Removed_Fowork))
                    AppLogger.logDebug(context, "RemoveAndroidForWork - $error")
                }
                return ErrorResultMessage(context, this, error.toString())
            }
            //first of all remove the password
            val pwError = PasswordPolicyManager.applyPasswordPolicy(context, 0, 0, 0, PasswordQuality.Unspecified, 0)
            // Zero lengths and an unspecified quality reset the password policy; a non-empty
            // return adds only a generic localized message, not the returned text.
            if (pwError != "")
            {
                error.append(context.getString(R.string.Command_failed_with_password))
            }
            if (policy != null)
            {
                policy.getWifiStatus(true);
                policy.getAdvancedPolicy(true);
                val configuration = provider.configPolicy
                if (configuration != null)
                {
                    val defaultSettings = configuration.restrictions;
                    // The non-null assertion throws when the configuration has no restrictions,
                    // and the outer catch turns that into an error result.
                    val diff = policy.getRestrictionsDiff(defaultSettings!!);
                    error.append(diff);
                }
            }

            val policyComponent = ServiceLocator.get(context.getApplicationContext(), PolicyComponent::class.java);
            val restrictionsController = policyComponent.getCameraRestriction();
            val wifiController = policyComponent.getNativeRestrictions();
            // Both controllers from PolicyComponent are set to unrestricted before the remaining
            // cleanup.
            restrictionsController.setRestricted(false);

            wifiController.setRestricted(false);
            provider.isWifiAuth;

            provider.setEncryptInternalMemory(false);
            provider.setApplicationsRestrictionsWhitelist(null);
            policy?.getAppControlPolicy(null);
            // Uses the configuration read at the start, which stays available even after the
            // stored value is cleared below.
            error.append(NativeWifi.syncNetworks(context, pms.wifiConnections, policy));
            // A missing VPN section gives an empty loop; with a null policy removeVpn is not
            // called and nothing is appended.
            for (config in pms.vpnSettings?.vpns ?: emptyList())
            {
                val vpnError = policy?.removeVpn(config);
                if (vpnError != null && vpnError.isNotEmpty())
                {
                    error.append(vpnError);
                }
            }

            val certificateStore = ServiceLocator.get(context, CertificateComponent::class.java).getCertificateRemover()

            // runBlocking holds the calling thread until all certificate removals finish; each
            // Outcome.Error adds its resolved message, and other outcomes add nothing.
            val certResults = runBlocking { certificateStore.removeAll() }

            certResults.forEach { result ->
                if (result is Outcome.Error) {
                    error.append(result.getError().getMessage().resolve(context))
                }
            }

            //Delete webclips
            WebClipManager.instance.clearWebClips(context);

            // Dynamic shortcuts are removed only on API level O and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                WebClipManager.instance.removeAllDynamicShortcuts(context);
            }
            //Delete bookmarks
            BookmarkHelper.instance.clearBookmarks(context, policy);

            if (policy != null)
            {
                error.append(policy.getRestrictionLabel());
            }

            //remove APN lock app if any
            policy?.let { policy ->
                
                val apnPackageName = provider.apnString
                // Runs only with a policy adapter and a non-empty APN package name. As device
                // owner, the adapter comes from DevicePolicyFactory: the device-owner variant when
                // the APN was installed with device owner, otherwise one of the two other variants
                // depending on whether AndroidVersion.getApiLevel is positive. A failure here is
                // logged and appended without stopping the cleanup.
                if (apnPackageName.isNotEmpty())
                {
                    try
                    {
                        if (modeController.isDeviceOwner)
                        {
                            val wfwPolicyName = if (provider.areApnInstalledWithDo) {
                                                    DevicePolicyFactory.INSTANCE.forDeviceOwner(context)
                                                } else if (AndroidVersion.getApiLevel(context) > 0) {
                                                    DevicePolicyFactory.INSTANCE.forSony(context)
                                                } else {
                                                    DevicePolicyFactory.INSTANCE.forSamsung(context)
                                                }

                            val fwpolicy = wfwPolicyName
                            fwpolicy.getLockedApp(apnPackageName, false)
                        } else
                        {
                            policy.getLockedApp(apnPackageName, false)
                        }
                    } catch (e: Exception)
                    {
                        AppLogger.logException(context, e)
                        error.append(e.message)
                    }
                }
            }

            //Remove APN policy value
            provider.setApnString("");
            // Both stored values are cleared before the outcome is decided, so this happens
            // whether or not errors were collected.
            provider.setConfigPolicy("");

            // Success also records this command's type name as the last executed command;
            // otherwise the collected text replaces the prepared result with an
            // ErrorResultMessage.
            if (error.length == 0)
            {
                result.resultCode = ActionResult.Success
                provider.setLastExecutedCommand(type.name)
            } else
            {
                AppLogger.logDebug(context, error.toString())
                result = ErrorResultMessage(context, this, error.toString())
            }
        } catch (e: Exception)
        {
            AppLogger.logException(context, e)
            // Exceptions from any step abort the remaining steps, including clearing the stored
            // values.
            return ErrorResultMessage(context, this, e)
        }
        return result
    }
}
