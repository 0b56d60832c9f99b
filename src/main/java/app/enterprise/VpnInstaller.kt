/*
 * Creates, updates and deletes Knox VPN profiles from SamsungVpn values, and queues a VPN in
 * shared preferences when the device password does not yet satisfy policy. configureVpn is the
 * entry path: it checks the Knox API level and raises the required password quality through device
 * admin. It then either calls installVpn, or calls saveVpnForLater and enqueues
 * SamsungNewPasswordForVpnWorker. installVpn finds an existing profile by name and then updates
 * it, deletes and recreates it, or creates a new one. Queued VPNs live in
 * "SAMSUNG_PREFERENCES_VPN" under keys with a 1-based index suffix plus an "nbWaitingVPN" count,
 * and saveVpnForLater, loadVpn, getWaitingVpnCount and clearVpnPreferences all share that layout.
 * Most methods report null on success and an error text otherwise.
 */
package app.enterprise

import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.Context
import app.core.AppLogger
import resources.ResourceStrings
import app.settings.SamsungVpn
import com.midevan.samsunglibrary.workers.SamsungNewPasswordForVpnWorker
import com.samsung.android.knox.EnterpriseDeviceManager
import com.samsung.android.knox.net.vpn.VpnAdminProfile
import com.samsung.android.knox.net.vpn.VpnPolicy

/**
 * Knox VPN list management (Samsung XML VPN)
 */
object VpnInstaller {
    /**
     * Creates a vpn on Knox.
     * @param context
     * @param vpn to create
     * @param vpnPolicy vpn policy from the current
     * @return null if ok, otherwise return a String with the error
     */
    private fun createVpn(context: Context, vpn: SamsungVpn, vpnPolicy: VpnPolicy): String? {
        // Null on success, otherwise a localized error prefix followed by the VPN name.
        var result: String?
        val vpnProfile = VpnAdminProfile()
        vpnProfile.profileName = vpn.name
        vpnProfile.serverName = vpn.hostAddress
        // Optional fields are set only when non-empty, so a null or empty value leaves the
        // VpnAdminProfile default in place.
        if (!vpn.psk.isNullOrEmpty()) {
            vpnProfile.ipsecPreSharedKey = vpn.psk
        }
        if (!vpn.login.isNullOrEmpty()) {
            vpnProfile.userName = vpn.login
        }
        if (!vpn.password.isNullOrEmpty()) {
            vpnProfile.userPassword = vpn.password
        }
        // The identifier is applied only when the Knox API level is above 5, and each check
        // repeats the reflective level lookup.
        if (!vpn.ipSecIdentifier.isNullOrEmpty() && KnoxSdkHelper.getApiLevel(context) > 5) {
            vpnProfile.ipsecIdentifier = vpn.ipSecIdentifier
        }
        // These type strings must match the ones installVpn builds to compare an existing
        // profile's type. If type is null, no vpnType is set.
        if (vpn.type == SamsungVpn.VpnType.IPSec) {
            vpnProfile.vpnType = "IPSEC_XAUTH_PSK"
        } else if (vpn.type == SamsungVpn.VpnType.L2TP) {
            vpnProfile.vpnType = "L2TP_IPSEC_PSK"
        } else if (vpn.type == SamsungVpn.VpnType.PPTP) {
            vpnProfile.vpnType = "PPTP"
            // The encryption flag is only applied for PPTP profiles.
            vpnProfile.enablePPTPEncryption = vpn.isPPPEncryptionUsed
        }
        if (vpnPolicy.createProfile(vpnProfile)) {
            AppLogger.logDebug(context, "Vpn " + vpn.name + " successfully created.")
            result = null
        } else {
            AppLogger.logDebug(context, "Error creating " + vpn.name + " vpn.")
            result = context.getString(ResourceStrings.errorCreatingVpn) + vpn.name + " vpn."
        }
        return result
    }

    /**
     * Updates a vpn on Knox. Returns null if OK, else an explanation.
     *
     * @param context
     * @param vpn to update
     * @param vpnPolicy
     * @return null if ok, otherwise returns a string with an explanation.
     */
    private fun updateVpn(context: Context, vpn: SamsungVpn, vpnPolicy: VpnPolicy): String? {
        // success holds the outcome of the most recent policy write. Once it is false, the user
        // name and password steps are skipped.
        var result: String? = null
        var success = true
        // All comparisons in this method ignore letter case, so a stored value that differs only
        // in case counts as unchanged and is not rewritten. The server name write's return value
        // is not checked.
        if (!vpnPolicy.getServerName(vpn.name).equals(vpn.hostAddress, ignoreCase = true)) {
            vpnPolicy.setServerName(vpn.name, vpn.hostAddress)
        }
        // PPTP profiles only sync the encryption flag. Every other type syncs the pre-shared key
        // and the IPsec identifier.
        if (vpn.type === SamsungVpn.VpnType.PPTP) {
            val ppptEncryption = vpnPolicy.isPPTPEncryptionEnabled(vpn.name)
            if (ppptEncryption != vpn.isPPPEncryptionUsed) {
                success = vpnPolicy.setPPTPEncryptionEnabled(vpn.name, vpn.isPPPEncryptionUsed)
                if (!success) {
                    AppLogger.logDebug(context, "Error setting PPP encryption on vpn : " + vpn.name)
                    result = context.getString(ResourceStrings.errorSettingPppEncryption) + vpn.name
                }
            }
        } else {
            if (!vpnPolicy.getIPSecPreSharedKey(vpn.name).equals(vpn.psk, ignoreCase = true)) {
                success = vpnPolicy.setIPSecPreSharedKey(vpn.name, vpn.psk)
                if (!success) {
                    AppLogger.logDebug(context, "Error setting PSK on vpn : " + vpn.name)
                    result = context.getString(ResourceStrings.errorSettingPsk) + vpn.name
                }
            }
            // The identifier is synced only if the key step succeeded, an identifier is given, and
            // the level is above 5. Otherwise, on levels above 5, the identifier is set to null.
            // For example, an empty identifier at level 30 clears it.
            if (success && (!vpn.ipSecIdentifier.isNullOrEmpty()) && KnoxSdkHelper.getApiLevel(context) > 5) {
                if (!vpnPolicy.getIpSecIdentifier(vpn.name).equals(vpn.ipSecIdentifier, ignoreCase = true)) {
                    success = vpnPolicy.setIpSecIdentifier(vpn.name, vpn.ipSecIdentifier)
                }
            } else if (KnoxSdkHelper.getApiLevel(context) > 5) {
                // The result of clearing the identifier replaces success, so a failed key write
                // can be reset to true here.
                success = vpnPolicy.setIpSecIdentifier(vpn.name, null)
            }
        }
        // Skipped when login is null or empty, so an existing user name is kept rather than
        // cleared.
        if (success && !vpn.login.isNullOrEmpty()) {
            if (!vpnPolicy.getUserName(vpn.name).equals(vpn.login, ignoreCase = true)) {
                success = vpnPolicy.setUserName(vpn.name, vpn.login)
                if (!success) {
                    AppLogger.logDebug(context, "Error setting UserName on vpn : " + vpn.name)
                    result = context.getString(ResourceStrings.errorSettingUserName) + vpn.name
                }
            }
        }
        if (success && !vpn.password.isNullOrEmpty()) {
            if (!vpnPolicy.getUserPassword(vpn.name).equals(vpn.password, ignoreCase = true)) {
                success = vpnPolicy.setUserPassword(vpn.name, vpn.password)
                if (!success) {
                    AppLogger.logDebug(context, "Error setting Password on vpn : " + vpn.name)
                    result = context.getString(ResourceStrings.errorSettingPassword) + vpn.name
                }
            }
        }
        // Whenever success ends false, the returned text is the pre-shared-key error message plus
        // the name. This includes identifier failures, which set no message of their own.
        if (!success) {
            result = context.getString(ResourceStrings.errorSettingPsk) + vpn.name
        }
        return result
    }

    /**
     * Asks DeviceAdminProvider for admin rights, then raises the required password quality to at
     * least PASSWORD_QUALITY_SOMETHING. If no admin component is available afterwards, nothing is
     * changed.
     */
    private fun applyPasswordQuality(context: Context, adminReceiver: DeviceAdminReceiver) {
        // get current password quality
        val devicePolicyManager =
            context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val command = DeviceAdminProvider.instance
        command.requestAdmin(context, false, adminReceiver)
        val adminComponent = command.adminComponent
        if (adminComponent != null) {
            val veryCurrentQuality = devicePolicyManager.getPasswordQuality(adminComponent)
            val veryStrongQuality = DevicePolicyManager.PASSWORD_QUALITY_SOMETHING
            // Quality constants increase with strength, so UNSPECIFIED is raised to SOMETHING,
            // while a stronger existing value such as NUMERIC is left as is.
            if (veryCurrentQuality < veryStrongQuality) {
                devicePolicyManager.setPasswordQuality(adminComponent, veryStrongQuality)
            }
        }
    }

    /**
     * Clears preferences with saved VPN
     *
     * @param context
     */
    fun clearVpnPreferences(context: Context) {
        val settings = context.getSharedPreferences("SAMSUNG_PREFERENCES_VPN", 0)
        val editor = settings.edit()
        // Clearing removes every queued VPN and the nbWaitingVPN counter, so getWaitingVpnCount
        // returns 0 afterwards. The commit result is ignored.
        editor.clear()
        editor.commit()
    }

    /**
     * Configures the VPN : checks password quality, preference and update or create the lasts one
     *
     * @param context
     * @param vpn      information to create (or update) the VPN
     * @param adminReceiver
     * @return null if the VPN has been configured, else a message is returned.
     */
    fun configureVpn(context: Context, vpn: SamsungVpn?, adminReceiver: DeviceAdminReceiver): String? {
        var message: String? = null

        // Needs a non-null VPN with a non-empty name. Otherwise the vpnIsNull message is returned.
        val attemptVpnToConfigure = vpn != null && vpn.name?.isNotEmpty() == true

        if (attemptVpnToConfigure) {
            // this means a VPN has been found, configure it
            AppLogger.logDebug(context, "Configure VPN : " + vpn!!.name)

            val result = KnoxSdkHelper.getApiLevel(
                context
            )
            // At level 0 neither inner branch sets a message, so the method returns null, the same
            // as a successful install.
            val knoxSdkSupported = result > 0
            if (knoxSdkSupported) {
                val devicePolicyManager =
                    context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                // Level 1 falls through to the not-compatible message.
                if (result >= 2) {
                    // alright, we can configure the VPN
                    try {
                        AppLogger.logDebug(context, "Credentials testing for VPN configuration")

                        // password quality
                        applyPasswordQuality(context, adminReceiver)

                        val passwordPolicyOk = devicePolicyManager.isActivePasswordSufficient
                        if (passwordPolicyOk) {
                            message = installVpn(context, vpn)
                        } else {
                            AppLogger.logDebug(
                                context, "Password is needed to create a VPN. Launch timer to retry."
                            )
                            // The message is returned even when the VPN is queued, so callers get
                            // non-null text while installation waits.
                            message = context.getString(ResourceStrings.passwordNeededForVpn)

                            // saves the VPN in persistent storage for later
                            val vpnBackedUp = saveVpnForLater(context, vpn)
                            if (vpnBackedUp) {
                                AppLogger.logDebug(context, "VPN saved, Start worker to wait for password before installing")
                                SamsungNewPasswordForVpnWorker.enqueue(context)
                            }
                        }
                    } catch (e: Exception) {
                        // Catches failures from the admin request, the policy calls and
                        // installVpn, and turns them into a message.
                        AppLogger.logDebug(context, "Error while configuring vpn " + vpn!!.name + " : " + e.message)
                        message = context.getString(ResourceStrings.errorConfiguringVpn) + vpn.name + " : " + e.message
                    }
                } else {
                    AppLogger.logDebug(context, "Configuring vpn - Device is not compatible")
                    message = context.getString(ResourceStrings.deviceNotCompatibleVpn)
                }
            }
        } else {
            AppLogger.logDebug(context, "Configuring vpn - VPN is null")
            message = context.getString(ResourceStrings.vpnIsNull)
        }
        return message
    }

    /**
     * Does not check the API level itself; configureVpn does that before calling it. A null name
     * throws at the !! below.
     */
    fun installVpn(context: Context, vpnToInstall: SamsungVpn): String? {
        var message: String? = null
        val enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context)
        val vpnPolicy = enterpriseDeviceManager.vpnPolicy
        // get current vpn

        var vpnFound = false
        var found = false
        // A listed profile matches if its name contains the requested one, so a request for
        // "Office" matches a listed "Office-2". The loop stops at the first match.
        val vpnList  = vpnPolicy.getVpnList()
        if (vpnList != null) {
            for(vpn  in vpnList) {
                if (vpn.contains(vpnToInstall.name!!)) {
                    vpnFound = true
                    val vpnType = vpnPolicy.getType(vpnToInstall.name)
                    // Builds the expected type string the same way createVpn does, so any type
                    // other than IPSec or L2TP is expected to be "PPTP". found is true only when
                    // the stored type matches, ignoring case.
                    found = vpnType.equals(
                        // convert type to String
                        if (vpnToInstall.type == SamsungVpn.VpnType.IPSec) "IPSEC_XAUTH_PSK" else if (vpnToInstall.type == SamsungVpn.VpnType.L2TP) "L2TP_IPSEC_PSK" else "PPTP", ignoreCase = true
                    )
                    break
                }
            }
        }
        // The outcomes are: a listed profile of the same type is updated, a listed profile of a
        // different type is deleted and recreated, and no listed profile means a new one is
        // created.
        if (vpnFound) {
            if (found) {
                AppLogger.logDebug(context, "VPN " + vpnToInstall.name + " existing, modifying the existing one.")
                message = updateVpn(context, vpnToInstall, vpnPolicy)
            } else {
                AppLogger
                        .logDebug(context,
                                "VPN " + vpnToInstall.name + " existing but type is different, old one must be deleted to create a new one.")
                // delete the vpn and recreate it
                message = removeVpn(context, vpnToInstall)
                // removeVpn returns null or empty only when it deleted the profile or the Knox
                // level is 0. Any other result skips re-creation.
                if (message == null || message.isEmpty()) {
                    message = createVpn(context, vpnToInstall, vpnPolicy)
                } else {
                    message = "Error while configuring VPN " + vpnToInstall.name + " : can't delete old VPN to install new one."
                }
            }
        } else {
            AppLogger.logDebug(context, "VPN " + vpnToInstall.name + " not existing, creating a new one.")
            message = createVpn(context, vpnToInstall, vpnPolicy)
        }

        return message
    }

    /**
     * Removes a VPN. Returns null if OK, else an explanation of the error.
     *
     * @param context
     * @param vpn     to remove
     * @return message null if OK, else an explanation.
     */
    fun removeVpn(context: Context, vpn: SamsungVpn?): String? {
        var message: String? = null
        // Only a non-null name is required here, so an empty name passes, unlike in configureVpn.
        val attemptVpnToConfigure = vpn != null && vpn.name != null
        if (attemptVpnToConfigure) {
            AppLogger.logDebug(context, "Removing VPN : " + vpn!!.name)
            val result = KnoxSdkHelper.getApiLevel(
                context
            )
            val knoxSdkSupported = result > 0
            // At level 0 the message stays null and is reported the same way as a successful
            // removal.
            if (knoxSdkSupported) {
                val vpnPolicy = EnterpriseDeviceManager.getInstance(context).vpnPolicy
                if (result >= 2) {
                    try {
                        AppLogger
                                .logDebug(context, "Credentials testing for VPN configuration")

                        var vpnFound = false
                        // A null profile list is treated as empty and leads to the not-present
                        // message.
                        for (vpnName : String in vpnPolicy.vpnList ?: emptyArray()) {
                            if (vpnName.contains(vpn!!.name!!)) {
                                // ok, vpn profile found
                                vpnFound = true
                                break
                            }
                        }
                        if (vpnFound) {
                            // The return value of deleteProfile is not checked, so null is
                            // returned once a matching name is listed.
                            vpnPolicy.deleteProfile(vpn!!.name)
                        } else {
                            AppLogger.logDebug(context, "Error while removing vpn " + vpn!!.name + " : Profile is not present on device.")
                            message = context.getString(ResourceStrings.errorRemovingVpn) + " " + vpn.name + " : Profile is not present on device."
                        }
                    } catch (e: Exception) {
                        AppLogger.logException(context, e)
                        message = context.getString(ResourceStrings.errorRemovingVpn) + " " + vpn!!.name + " : " + e.message
                    }
                } else {
                    AppLogger.logDebug(context, "Removing vpn - Device is not compatible")
                    // Level 1 returns only the generic removal error, without the VPN name.
                    message = context.getString(ResourceStrings.errorRemovingVpn)
                }
            }
        } else {
            AppLogger.logDebug(context, "Removing vpn - VPN is null")
            message = context.getString(ResourceStrings.removingVpnIsNull)
        }
        return message
    }

    /**
     * Gets count of VPN to create
     *
     * @param context
     * @return count of VPN to create
     */
    fun getWaitingVpnCount(context: Context): Int {
        val settings = context.getSharedPreferences("SAMSUNG_PREFERENCES_VPN", 0)
        // The count of entries written by saveVpnForLater. Valid indices run from 1 to this value,
        // and the count is 0 when nothing is queued or after clearVpnPreferences.
        return settings.getInt("nbWaitingVPN", 0)
    }

    /**
     * Loads a saved VPN by index
     *
     * @param context
     * @param index for VPN
     * @return a SamsungVPN
     */
    fun loadVpn(context: Context, index: Int): SamsungVpn {
        // The index is 1-based, as written by saveVpnForLater. An index with no stored entries
        // gives a SamsungVpn with null strings, encryption off and the type at ordinal 0.
        val settings = context.getSharedPreferences("SAMSUNG_PREFERENCES_VPN", 0)
        val newVpn = SamsungVpn()
        newVpn.name = settings.getString("name_$index", null)
        newVpn.hostAddress = settings.getString("hostAddress_$index", null)
        newVpn.ipSecIdentifier = settings.getString("ipSecIdentifier_$index", null)
        newVpn.login = settings.getString("login_$index", null)
        newVpn.password = settings.getString("password_$index", null)
        newVpn.psk = settings.getString("psk_$index", null)
        newVpn.isPPPEncryptionUsed = settings.getBoolean("isPPPEncryptionUsed_$index", false)
        // The type is stored as an enum ordinal, so reordering VpnType entries changes what saved
        // values mean.
        val vpnType = settings.getInt("type_$index", 0)
        // Matches the ordinal by scanning, so a stored ordinal with no matching entry leaves type
        // at its SamsungVpn default instead of throwing.
        for (type in SamsungVpn.VpnType.entries) {
            if (type.ordinal == vpnType) {

                newVpn.type = type
                break
            }
        }
        return newVpn
    }

    /**
     * Saves a VPN for later (set, and applied when a password is finally set)
     *
     * @param context
     * @param vpnToInstall
     * @return true if backup is ok
     */
    fun saveVpnForLater(context: Context, vpnToInstall: SamsungVpn): Boolean {
        val settings = context.getSharedPreferences("SAMSUNG_PREFERENCES_VPN", 0)
        val editor = settings.edit()
        // Appends at count + 1. With an empty store, the first save writes name_1 and so on and
        // sets nbWaitingVPN to 1, and the next save writes the _2 keys and sets it to 2.
        val vpnCount = settings.getInt("nbWaitingVPN", 0) + 1
        editor.putString("name_$vpnCount", vpnToInstall.name)
        editor.putString("hostAddress_$vpnCount", vpnToInstall.hostAddress)
        editor.putString("ipSecIdentifier_$vpnCount", vpnToInstall.ipSecIdentifier)
        editor.putString("login_$vpnCount", vpnToInstall.login)
        editor.putString("password_$vpnCount", vpnToInstall.password)
        editor.putString("psk_$vpnCount", vpnToInstall.psk)
        editor.putBoolean("isPPPEncryptionUsed_$vpnCount", vpnToInstall.isPPPEncryptionUsed)
        // A null type throws here, before commit, so nothing from this call is written.
        editor.putInt("type_$vpnCount", vpnToInstall.type!!.ordinal)
        // The counter goes into the same commit as the fields, so both are persisted together or
        // not at all.
        editor.putInt("nbWaitingVPN", vpnCount)
        // commit writes synchronously and returns false if the write failed, and the caller only
        // enqueues the worker when this returns true.
        return editor.commit()
    }
}
