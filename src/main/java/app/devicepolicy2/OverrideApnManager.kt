/*
 * Manages override APNs through DevicePolicyManager for a given device admin component, using a
 * serialized ApnList string as the record of what was configured and which ids the platform
 * assigned. configureApns is the entry point: when given a new ApnList it removes the previously
 * recorded APNs and adds the new ones; when given none it re-checks the recorded entries against
 * the live override APNs. Both paths rely on addOrUpdateApn, which first tries to add an APN and,
 * if that fails, updates a live APN with the same name and entry name. Callers must store the
 * returned string, because removeApns takes its ids from it.
 */
package app.devicepolicy2

import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.telephony.data.ApnSetting
import android.util.Pair
import app.config.ApnList
import app.config.ApnSetting2
import app.core.AppLogger
import com.midevan.clientmdm.R
import java.net.InetAddress
import java.net.UnknownHostException

object OverrideApnManager {
    /**
     * Re-applies stored APNs, creating those missing and updating those that differ. Returns the
     * stored configuration with the ids the platform gave them, and the joined exception messages,
     * empty when all succeed.
     */
    private fun applyConfiguredApns(context: Context, existingApns: String?, deviceOwnerManager: DevicePolicyManager, component: ComponentName): Pair<String?, String> {
        val errorBuilder = StringBuilder()
        // The live APNs are read once before the loop, so APNs added or updated during the loop
        // are not seen by later comparisons.
        val currentApns = getOverrideApns2(deviceOwnerManager, component)
        val apnList = ApnList(existingApns)

        // Entries of other types in the list are ignored.
        val configuredApns = apnList.apns.filterIsInstance<ApnSetting2>()
        var idsChanged = false
        fun reapply(configuredApn: ApnSetting2) {
            val apnId = addOrUpdateApn(context, configuredApn, deviceOwnerManager, component)
            // An id of -1 means both add and update failed, so the stored id is kept; only a new,
            // different id marks the list for re-serialization.
            if (apnId != -1 && apnId.toLong() != configuredApn.apnId) {
                configuredApn.apnId = apnId.toLong()
                idsChanged = true
            }
        }
        for (configuredApn in configuredApns) {
            try {
                // Entries without full data are neither compared nor re-applied.
                if (configuredApn.hasFullData()) {
                    AppLogger.logDebug(context, "APN DO - Check for apn : " + configuredApn.apn)
                    var apnFound = false
                    // Every live APN with the same APN name is compared, so duplicate names can
                    // trigger more than one re-apply of the same entry.
                    for (apnName in currentApns) {
                        if (configuredApn.apn == apnName.apnName) {
                            apnFound = true
                            if (!isApnIdentical(context, apnName, configuredApn)) {
                                //Update Apn
                                AppLogger.logDebug(context, "APN DO - Apn not identical => reconfigure")
                                reapply(configuredApn)
                            }
                        }
                    }
                    if (!apnFound) {
                        //Create APN
                        AppLogger.logDebug(context, "APN DO - Apn not found => reconfigure")
                        reapply(configuredApn)
                    }
                }
            } catch (e: Exception) {
                // A failing entry's exception message is recorded and the loop moves on to the
                // next entry; messages are joined with no separator.
                errorBuilder.append(e.message)
            }
        }
        // When no id changed, the caller's original string is returned untouched; for example, if
        // every APN is identical, the input comes back as is.
        return Pair(if (idsChanged) apnList.serializeApns(context) else existingApns, errorBuilder.toString())
    }

    /**
     * Replaces the recorded APNs with configurations and writes the platform id into every entry,
     * including -1 on failure, so serializing afterwards captures the current ids.
     */
    private fun applyApnList(context: Context, configurations: ApnList, existingApns: String?, adminReceiver: DeviceAdminReceiver,deviceOwnerManager: DevicePolicyManager, component: ComponentName): String {
        val errorBuilder = StringBuilder()

        //Clean existing apns
        removeApns(context, existingApns, configurations.isModified, adminReceiver)

        // The removal above deletes all live override APNs when configurations.isModified is true,
        // otherwise only those whose ids are recorded in existingApns, and it leaves override APNs
        // disabled until configureApns enables them again.
        val configuredApns = configurations.apns.filterIsInstance<ApnSetting2>()
        for (configuredApn in configuredApns) {
            //Update id after creation/Update
            val apnId = addOrUpdateApn(context, configuredApn, deviceOwnerManager, component)
            configuredApn.apnId = apnId.toLong()
            // Failed entries are listed after a single leading message; for example, two failures
            // give "<message> apn1/name1  apn2/name2 ".
            if (configuredApn.apnId == -1L) {
                if (errorBuilder.toString().isEmpty()) {
                    errorBuilder.append(context.getString(R.string.apn_configuration_failed))
                }
                errorBuilder.append(" ")
                errorBuilder.append(configuredApn.apn)
                errorBuilder.append("/")
                errorBuilder.append(configuredApn.name)
                errorBuilder.append(" ")
            }
        }

        return errorBuilder.toString()
    }

    /**
     * Builds an ApnSetting from the stored entry and returns the platform id, or -1 when both add
     * and update fail.
     */
    private fun addOrUpdateApn(context: Context, apnInfo: ApnSetting2, deviceOwnerManager: DevicePolicyManager, component: ComponentName): Int {
        // Name, entry name and type bitmask are always set; options of zero or less fall back to
        // 17, which isApnIdentical also accepts as matching.
        val apnSettingBuilder = ApnSetting.Builder()
                .setApnName(apnInfo.apn)
                .setEntryName(apnInfo.name)
                .setApnTypeBitmask(if (apnInfo.options > 0 ) apnInfo.options else 17)

        if (apnInfo.enabled != null)
            apnInfo.enabled?.let { apnSettingBuilder.setCarrierEnabled(it) }
        // username is passed as the proxy address: as a string on API 29 (Q) and later, otherwise
        // resolved through InetAddress, which may do a host lookup; an unresolvable host is logged
        // and the proxy is left unset.
        if (!apnInfo.username.isNullOrEmpty()) {
            try {
                if (SDK_INT >= Build.VERSION_CODES.Q) {
                    apnSettingBuilder.setProxyAddress(apnInfo.username)
                } else {
                    apnSettingBuilder.setProxyAddress(InetAddress.getByName(apnInfo.username))
                }
            } catch (e: UnknownHostException) {
                AppLogger.logException(context, e)
            }
        }

        // Numeric fields are set only when positive, so zero keeps the builder default; mtu is
        // used as the proxy port and mcc as the MMS proxy port.
        if (apnInfo.mtu > 0) {
            apnSettingBuilder.setProxyPort(apnInfo.mtu)
        }

        // getMvnoValue supplies the MMS proxy address, with the same API split and the same
        // failure handling as the proxy address above.
        if (!apnInfo.getMvnoValue().isNullOrEmpty()) {
            try {
                if (SDK_INT >= Build.VERSION_CODES.Q) {
                    apnSettingBuilder.setMmsProxyAddress(apnInfo.getMvnoValue())
                } else {
                    apnSettingBuilder.setMmsProxyAddress(InetAddress.getByName(apnInfo.getMvnoValue()))
                }
            } catch (e: UnknownHostException) {
                AppLogger.logException(context, e)
            }
        }

        if (apnInfo.mcc > 0) {
            apnSettingBuilder.setMmsProxyPort(apnInfo.mcc)
        }

        // getMnc is parsed as the MMSC URI.
        if (!apnInfo.getMnc().isNullOrEmpty()) {
            apnSettingBuilder.setMmsc(Uri.parse(apnInfo.getMnc()))
        }

        // flags is used as the network type bitmask.
        if (apnInfo.flags > 0) {
            apnSettingBuilder.setNetworkTypeBitmask(apnInfo.flags)
        }

        // The proxy address value is used as the operator numeric.
        if (!apnInfo.proxyAddress.isNullOrEmpty()) {
            apnSettingBuilder.setOperatorNumeric(apnInfo.getProxyAddress())
        }

        if (!apnInfo.getPassword().isNullOrEmpty()) {
            apnSettingBuilder.setPassword(apnInfo.getPassword())
        }

        // getMmsProxy is used as the user name.
        if (!apnInfo.getMmsProxy().isNullOrEmpty()) {
            apnSettingBuilder.setUser(apnInfo.getMmsProxy())
        }

        // The code fields treat -1 as unset, so zero is a value that gets applied here, unlike the
        // positive-only numeric fields above.
        if (apnInfo.authenticationTypeCode > -1) {
            apnSettingBuilder.setAuthType(apnInfo.authenticationTypeCode)
        }

        if (apnInfo.getMvnoTypeCode() > -1) {
            apnSettingBuilder.setMvnoType(apnInfo.getMvnoTypeCode())
        }

        if (apnInfo.getProtocolCode() > -1) {
            apnSettingBuilder.setProtocol(apnInfo.getProtocolCode())
        }

        if (apnInfo.getRoamingProtocolCode() > -1) {
            apnSettingBuilder.setRoamingProtocol(apnInfo.getRoamingProtocolCode())
        }

        var resultCode: Int
        val apnToAdd = apnSettingBuilder.build()

        //Create the apn
        resultCode = deviceOwnerManager.addOverrideApn(component, apnToAdd)
        AppLogger.logDebug(context, "APN DO - Add override APN result : $resultCode")
        // A -1 from addOverrideApn is taken to mean the APN already exists; every live APN with
        // the same APN name and entry name is updated in place, and the id of the last successful
        // update is returned.
        if (resultCode == -1) {
            //Update the apn if already exists
            for (existingApn in getOverrideApns2(deviceOwnerManager, component)) {
                if (existingApn.apnName == apnToAdd.apnName && existingApn.entryName == apnToAdd.entryName) {
                    if (deviceOwnerManager.updateOverrideApn(component, existingApn.id, apnToAdd)) {
                        resultCode = existingApn.id
                        AppLogger.logDebug(context, "APN DO - Update override APN result : $resultCode")
                    }
                }
            }
        }
        return resultCode
    }

    private fun getOverrideApns2(deviceOwnerManager: DevicePolicyManager, component: ComponentName): List<ApnSetting> {
        return deviceOwnerManager.getOverrideApns(component)
    }

    /**
     * Any exception raised while resolving the address counts as a mismatch.
     */
    private fun proxyAddressMatches(address: String?, proxyAddress: InetAddress?): Boolean {
        try {
            return (address.isNullOrEmpty() && proxyAddress != null)
                    || InetAddress.getByName(address) == proxyAddress
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * An empty address matches a missing MMSC; otherwise the address is parsed and compared using
     * Uri equality, which compares the encoded string forms.
     */
    private fun mmscMatches(address: String?, mmscAddress: Uri?): Boolean {
        return (address.isNullOrEmpty() && mmscAddress == null)
                || (if (address != null) Uri.parse(address) else null) == mmscAddress
    }

    /**
     * Returns the serialized configuration to store, along with the accumulated error text, which
     * is empty on full success.
     */
    fun configureApns(context: Context, configurations: ApnList?, apnConfiguration: String?, adminReceiver: DeviceAdminReceiver): Pair<String?, String> {
        var apnConfiguration = apnConfiguration
        val errorBuilder = StringBuilder()
        val deviceOwnerManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val component = ComponentName(context, adminReceiver.javaClass)

        // A null configurations comes from a SIM event: the recorded APNs are re-checked against
        // the live ones instead of being replaced.
        if (configurations == null) {
            AppLogger.logDebug(context, "APN DO - Configure after SIM event")

            //Apply configured apn
            val reapplied = applyConfiguredApns(context, apnConfiguration, deviceOwnerManager, component)
            errorBuilder.append(reapplied.second)
            apnConfiguration = reapplied.first
        } else {
            //Configurations configured from AndroidConfiguration
            AppLogger.logDebug(context, "APN DO - Configure from Android configuration")

            //Apply configured apn
            errorBuilder.append(applyApnList(context, configurations, apnConfiguration, adminReceiver, deviceOwnerManager, component))

            //Update apnConfiguration with new Ids so that APN removal works
            apnConfiguration = configurations.serializeApns(context)
        }

        // Enabling happens on both paths and undoes the disabling done by removeApns inside
        // applyApnList.
        deviceOwnerManager.setOverrideApnsEnabled(component, true)

        return Pair(apnConfiguration, errorBuilder.toString())
    }

    /**
     * Compares every field that addOrUpdateApn writes plus the platform id, so an entry whose
     * stored id differs from the live one is never identical and gets re-applied.
     */
    fun isApnIdentical(context: Context, apnSetting: ApnSetting, deviceOwnerApn: ApnSetting2): Boolean {
        var isIdentical = false
        try {
            // The type bitmask matches when the two are equal, when the live one is 17, or when
            // the stored options is 0, mirroring the default chosen in addOrUpdateApn; any
            // exception leaves the result false.
            isIdentical = (apnSetting.id.toLong() == deviceOwnerApn.apnId
                    && apnSetting.proxyPort == deviceOwnerApn.mtu
                    && apnSetting.mmsProxyPort == deviceOwnerApn.mcc
                    && apnSetting.networkTypeBitmask == deviceOwnerApn.flags
                    && apnSetting.authType == deviceOwnerApn.authenticationTypeCode
                    && apnSetting.mvnoType == deviceOwnerApn.getMvnoTypeCode()
                    && apnSetting.protocol == deviceOwnerApn.getProtocolCode()
                    && apnSetting.roamingProtocol == deviceOwnerApn.getRoamingProtocolCode()
                    && (apnSetting.apnTypeBitmask == deviceOwnerApn.options || apnSetting.apnTypeBitmask == 17 || deviceOwnerApn.options == 0)
                    && apnSetting.apnName == deviceOwnerApn.apn
                    && apnSetting.operatorNumeric == deviceOwnerApn.proxyAddress
                    && apnSetting.password == deviceOwnerApn.getPassword()
                    && apnSetting.user == deviceOwnerApn.getMmsProxy()
                    && proxyAddressMatches(deviceOwnerApn.username, apnSetting.proxyAddress)
                    && proxyAddressMatches(deviceOwnerApn.getMvnoValue(), apnSetting.mmsProxyAddress)
                    && mmscMatches(deviceOwnerApn.getMnc(), apnSetting.mmsc))
            if (isIdentical) {
                AppLogger.logDebug(context, "APN DO - Apn identical")
            }
        } catch (e: Exception) {
            AppLogger.logException(context, e)
        }
        return isIdentical
    }

    //Remove all override apns when removeAll is set, else remove only configured apns
    fun removeApns(context: Context, existingApns: String?, removeAll: Boolean, adminReceiver: DeviceAdminReceiver): String {
        // The result collects ";remove <name>" for each removed APN plus any exception messages; a
        // removal that returns false is only logged.
        val errorBuilder = StringBuilder()
        val configurations = ApnList(existingApns)
        val deviceOwnerManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val component = ComponentName(context, adminReceiver.javaClass)
        // With removeAll, the ids come from the live list; otherwise they come from the stored
        // string, which is why configureApns must save the ids the platform returned.
        if (removeAll) {
            getOverrideApns2(deviceOwnerManager, component).forEach { apn ->
                try {
                    if (deviceOwnerManager.removeOverrideApn(component, apn.id)) {
                        errorBuilder.append(";remove ")
                        errorBuilder.append(apn.entryName)
                    } else {
                        AppLogger.logDebug(context, "APN DO - Error removing " + apn.entryName)
                    }
                } catch (e: Exception) {
                    errorBuilder.append(e.message)
                }
            }
        } else {
            for (apn in configurations.apns.filterIsInstance<ApnSetting2>()) {
                try {
                    if (deviceOwnerManager.removeOverrideApn(component, apn.apnId.toInt())) {
                        errorBuilder.append(";remove ")
                        errorBuilder.append(apn.name)
                    } else {
                        AppLogger.logDebug(context, "APN DO - Error removing " + apn.name)
                    }
                } catch (e: Exception) {
                    errorBuilder.append(e.message)
                }
            }
        }
        // Override APNs stay disabled after removal until configureApns enables them again.
        deviceOwnerManager.setOverrideApnsEnabled(component, false)
        return errorBuilder.toString()
    }
}
