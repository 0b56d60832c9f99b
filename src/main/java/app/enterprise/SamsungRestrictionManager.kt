/*
 * Applies, lifts and reads back device restrictions through the Samsung Knox
 * EnterpriseDeviceManager, with each step gated by the Knox API level that KnoxSdkHelper reports.
 * Each restriction in a SamsungRestrictions is a tri-state int: -1 leaves the setting untouched, 1
 * allows it, and any other value restricts it. applyRestrictions pushes every non -1 field to the
 * matching Knox policy, removeRestrictions sets those same settings back to their permissive
 * state, and currentRestrictions reads the live state into a new SamsungRestrictions as 1 or 0
 * through one small helper per setting. Storage encryption also goes through DeviceAdminProvider;
 * when the password is not yet sufficient, it stores a flag in the "SAMSUNG_PREFERENCES" file and
 * enqueues SamsungNewPasswordWorker to finish the job later. The setters return an empty string on
 * success, or error text to show.
 */
package app.enterprise

import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.os.Build
import android.util.Log
import app.core.AppLogger
import resources.ResourceStrings
import app.settings.SamsungRestrictions
import com.midevan.samsunglibrary.workers.SamsungNewPasswordWorker
import com.samsung.android.knox.EnterpriseDeviceManager

/**
 * Holds no fields of its own. Every method fetches the EnterpriseDeviceManager instance itself, so
 * no setup call is needed first, and the methods can be called independently of each other.
 */
object SamsungRestrictionManager {

    /**
     * Walks every field of samsungRestrictions and applies the non -1 ones in a fixed order.
     * Problems are gathered into errorList instead of being thrown, so the caller only has to
     * check the returned string. It is empty when nothing went wrong. Otherwise it is the
     * restrictionsError resource formatted with all collected messages joined by ", ". For
     * example, a deferred encryption plus a later Knox exception yields the pending-password text,
     * a comma, then the exception message.
     */
    fun applyRestrictions(context: Context, samsungRestrictions: SamsungRestrictions, admin: DeviceAdminReceiver): String {
        // Read once and reused for most of the gates below. Some later gates call KnoxSdkHelper
        // again instead of using this value.
        val knoxApiLevel = KnoxSdkHelper.getApiLevel(context)

        // Filled only by the inner encryption try blocks, by the pending-password case and by the
        // outer catch. Failures of the account list calls are logged but never added here.
        val errorList = mutableListOf<String>()

        // An empty string is also what a fully successful run returns, so from the result alone a
        // caller cannot tell "applied" from "skipped".
        if (knoxApiLevel == 0) return "" //Device is not allowed to apply restrictions

        AppLogger.logDebug(context, "SamsungRestrictions - Apply configuration")
        // One manager instance serves every policy object used below. appPolicy is fetched here
        // because it is needed both before and inside the level-2 block.
        val edm = EnterpriseDeviceManager.getInstance(context)
        val appPolicy = edm.applicationPolicy

        // Outside the encryption blocks, the first exception from any Knox call skips every step
        // after it. Settings changed before that point stay applied. The exception message, or
        // unknownError when the message is null, becomes the last error entry.
        try {
            // This tri-state pattern repeats for every field. -1 skips the setting, 1 enables it,
            // and any other value disables it, so a stray 2 behaves like 0.
            if (samsungRestrictions.allowAndroidMarket != -1) {
                if (samsungRestrictions.allowAndroidMarket == 1) {
                    AppLogger.logDebug(context, "SamsungRestrictions - enable Android Market")
                    appPolicy.enableAndroidMarket()
                } else {
                    AppLogger.logDebug(context, "SamsungRestrictions - disable Android Market")
                    appPolicy.disableAndroidMarket()
                }
            }

            // The YouTube and browser toggles run only at Knox level 2 or higher. On level 1 these
            // fields are ignored without any error entry, even when they are set.
            if (knoxApiLevel >= 2) {
                if (samsungRestrictions.allowYoutube != -1) {
                    if (samsungRestrictions.allowYoutube == 1) {
                        AppLogger.logDebug(context, "SamsungRestrictions - enable YouTube")
                        appPolicy.enableYouTube()
                    } else {
                        AppLogger.logDebug(context, "SamsungRestrictions - disable YouTube")
                        appPolicy.disableYouTube()
                    }
                }
                if (samsungRestrictions.allowAndroidBrowser != -1) {
                    if (samsungRestrictions.allowAndroidBrowser == 1) {
                        AppLogger.logDebug(context, "SamsungRestrictions - enable Android Browser")
                        appPolicy.enableAndroidBrowser()
                    } else {
                        AppLogger.logDebug(context, "SamsungRestrictions - disable Android Browser")
                        appPolicy.disableAndroidBrowser()
                    }
                }
            }

            // Acts on one fixed package name. A value of 1 lets the user uninstall that package,
            // and any other non -1 value blocks it. agentUninstallState reads the same setting
            // back.
            if (samsungRestrictions.allowPushManagerUninstall != -1) {
                if (samsungRestrictions.allowPushManagerUninstall == 1) {
                    AppLogger.logDebug(context, "SamsungRestrictions - enable Contoso uninstallation")
                    appPolicy.setApplicationUninstallationEnabled("com.midevan.clientmdm")
                } else {
                    AppLogger.logDebug(context, "SamsungRestrictions - disable Contoso uninstallation")
                    appPolicy.setApplicationUninstallationDisabled("com.midevan.clientmdm")
                }
            }

            // The roaming setters receive the comparison "== 1" directly, so the tri-state rule
            // still holds: any value other than -1 or 1 passes false.
            val roamingPolicy = edm.roamingPolicy
            if (samsungRestrictions.allowRoamingData != -1) {
                AppLogger.logDebug(context, "SamsungRestrictions - ${if (samsungRestrictions.allowRoamingData == 1) "enable" else "disable"} roaming data")
                roamingPolicy.setRoamingData(samsungRestrictions.allowRoamingData == 1)
            }

            if (samsungRestrictions.allowRoamingSync != -1) {
                AppLogger.logDebug(context, "SamsungRestrictions - ${if (samsungRestrictions.allowRoamingSync == 1) "enable" else "disable"} roaming sync")
                roamingPolicy.setRoamingSync(samsungRestrictions.allowRoamingSync == 1)
            }

            // Everything from here to the end of the outer try needs Knox level 2 or higher:
            // encryption, Bluetooth, the RestrictionPolicy toggles, the install modes and the
            // account lists.
            if (knoxApiLevel >= 2) {
                val devicePolicy = edm.deviceSecurityPolicy
                // A value of 1 requests encryption and 0 lifts the requirement and decrypts. Any
                // other value besides -1 still runs requestAdmin but then changes nothing.
                if (samsungRestrictions.forceExternalStorageEncryption != -1) {
                    // The platform DevicePolicyManager is used here only for
                    // isActivePasswordSufficient. The encryption itself goes through the Knox
                    // device security policy.
                    val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                    // The admin component must be initialized before it is passed to the
                    // encryption calls below. Those calls use DeviceAdminProvider.instance.adminComponent,
                    // and line 102 asserts it non-null with !!.
                    DeviceAdminProvider.instance.requestAdmin(context, false, admin)

                    if (samsungRestrictions.forceExternalStorageEncryption == 1) {
                        // This checks the storage card encryption requirement before requesting
                        // external encryption. If it is already required, the external branch
                        // does nothing.
                        if (!devicePolicy.getRequireStorageCardEncryption(DeviceAdminProvider.instance.adminComponent)) {
                            // This inner try keeps an encryption failure from aborting the
                            // remaining restrictions. The failure is logged,
                            // externalEncryptionError is recorded, and the method carries on with
                            // the internal storage block.
                            try {
                                AppLogger.logDebug(context, "SamsungRestrictions - request external memory encryption")
                                // Encryption starts right away only when the active password
                                // already meets the requirements of the active admins. Otherwise
                                // the request is stored and handed to the worker.
                                if (dpm.isActivePasswordSufficient) {
                                    AppLogger.logDebug(context, "SamsungRestrictions - sufficient password => apply external memory encryption")
                                    // The requirement is set before encryption is started. Both
                                    // calls use the admin component that requestAdmin prepared
                                    // above.
                                    devicePolicy.setRequireStorageCardEncryption(DeviceAdminProvider.instance.adminComponent, true)
                                    devicePolicy.setExternalStorageEncryption(true)
                                } else {
                                    AppLogger.logDebug(context, "SamsungRestrictions - insufficient password => delay external memory encryption")
                                    // The pending-password message goes into the result even
                                    // though nothing failed. The caller therefore gets non-empty
                                    // text telling the user that a password is needed first.
                                    errorList.add(context.getString(ResourceStrings.encryptionPendingPassword))
                                    //Delay external memory encryption when the password is sent
                                    val sharedPreferencesEditor = context.getSharedPreferences("SAMSUNG_PREFERENCES", Context.MODE_PRIVATE).edit()
                                    // The "external" flag tells the deferred password worker to
                                    // encrypt external storage; the internal branch below sets its
                                    // own "internal" flag, so both may be pending.
                                    sharedPreferencesEditor.putBoolean("external", true)
                                    // commit() writes synchronously, so the flag is on disk before
                                    // the worker is enqueued and can read it.
                                    sharedPreferencesEditor.commit()
                                    // If the admin component is still null, the !! throws before
                                    // anything is enqueued. That exception lands in the inner
                                    // catch and is reported as externalEncryptionError, while the
                                    // stored flag stays set.
                                    SamsungNewPasswordWorker.enqueue(context, DeviceAdminProvider.instance.adminComponent!!)
                                }
                            } catch (e: Exception) {
                                AppLogger.log(context, Log.ERROR, "SamsungRestrictions - error while applying external memory decryption")
                                AppLogger.logException(context, e)
                                errorList.add(context.getString(ResourceStrings.externalEncryptionError))
                            }
                        }
                    } else if (samsungRestrictions.forceExternalStorageEncryption == 0) {
                        // The requirement is cleared first. Decryption is requested only when the
                        // storage is currently encrypted, so repeating 0 on a decrypted card only
                        // clears the requirement again.
                        try {
                            devicePolicy.setRequireStorageCardEncryption(DeviceAdminProvider.instance.adminComponent, false)
                            if (devicePolicy.isExternalStorageEncrypted) {
                                AppLogger.logDebug(context, "SamsungRestrictions - request external memory decryption")
                                devicePolicy.setExternalStorageEncryption(false)
                            }
                        } catch (e: Exception) {
                            AppLogger.log(context, Log.ERROR, "SamsungRestrictions - error while applying external memory decryption")
                            AppLogger.logException(context, e)
                            errorList.add(context.getString(ResourceStrings.externalDecryptionError))
                        }
                    }
                }
                // Mirrors the external block for internal storage, with its own requestAdmin call,
                // inner try and error strings. Both blocks can run in the same call.
                if (samsungRestrictions.forceInternalStorageEncryption != -1) {
                    val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                    DeviceAdminProvider.instance.requestAdmin(context, false, admin)
                    if (samsungRestrictions.forceInternalStorageEncryption == 1) {
                        // The device encryption check matches the setting being changed, so an
                        // already-required device is left as it is.
                        if (!devicePolicy.getRequireDeviceEncryption(DeviceAdminProvider.instance.adminComponent)) {
                            try {
                                AppLogger.logDebug(context, "SamsungRestrictions - request internal memory encryption")
                                if (dpm.isActivePasswordSufficient) {
                                    AppLogger.logDebug(context, "SamsungRestrictions - sufficient password => apply internal memory encryption")
                                    devicePolicy.setRequireDeviceEncryption(DeviceAdminProvider.instance.adminComponent, true)
                                    // Same order as for external storage: the requirement first,
                                    // then the start of encryption.
                                    devicePolicy.setInternalStorageEncryption(true)
                                } else {
                                    AppLogger.logDebug(context, "SamsungRestrictions - insufficient password => delay internal memory encryption")
                                    // When both external and internal encryption are deferred,
                                    // this message appears twice in the joined result, once per
                                    // branch.
                                    errorList.add(context.getString(ResourceStrings.encryptionPendingPassword))
                                    //Delay internal memory encryption when the password is sent
                                    val sharedPreferencesEditor = context.getSharedPreferences("SAMSUNG_PREFERENCES", Context.MODE_PRIVATE).edit()
                                    // The "internal" flag marks the pending request for the
                                    // password worker; see the external branch.
                                    sharedPreferencesEditor.putBoolean("internal", true)
                                    // As in the external branch, the flag is committed before
                                    // enqueue. If both branches defer, enqueue is called once from
                                    // each branch, and both flags are stored by then.
                                    sharedPreferencesEditor.commit()
                                    SamsungNewPasswordWorker.enqueue(context, DeviceAdminProvider.instance.adminComponent!!)
                                }
                            } catch (e: Exception) {
                                AppLogger.log(context, Log.ERROR, "SamsungRestrictions - error while applying internal memory decryption")
                                AppLogger.logException(context, e)
                                errorList.add(context.getString(ResourceStrings.internalEncryptionError))
                            }
                        }
                    } else if (samsungRestrictions.forceInternalStorageEncryption == 0) {
                        try {
                            // Clears the device encryption requirement before checking whether
                            // internal storage is currently encrypted, in the same order as the
                            // external branch.
                            devicePolicy.setRequireDeviceEncryption(DeviceAdminProvider.instance.adminComponent, false)
                            if (devicePolicy.isInternalStorageEncrypted) {
                                AppLogger.logDebug(context, "SamsungRestrictions - request internal memory decryption")
                                devicePolicy.setInternalStorageEncryption(false)
                            }
                        } catch (e: Exception) {
                            AppLogger.log(context, Log.ERROR, "SamsungRestrictions - error while applying internal memory decryption")
                            AppLogger.logException(context, e)
                            errorList.add(context.getString(ResourceStrings.internalDecryptionError))
                        }
                    }
                }

                // Bluetooth data transfer goes through the separate Knox BluetoothPolicy. The
                // general Bluetooth on/off toggle further down goes through RestrictionPolicy
                // instead.
                if (samsungRestrictions.allowBluetoothDataTransfer != -1) {
                    AppLogger.logDebug(context, "SamsungRestrictions - ${if (samsungRestrictions.allowBluetoothDataTransfer == 1) "enable" else "disable"} bluetooth data transfer")
                    edm.bluetoothPolicy.setAllowBluetoothDataTransfer(samsungRestrictions.allowBluetoothDataTransfer == 1)
                }

                // All the following toggles share this RestrictionPolicy and the same tri-state
                // rule. Each is applied only when its field is not -1.
                val restrictionPolicy = edm.restrictionPolicy
                if (samsungRestrictions.allowFactoryReset != -1) {
                    AppLogger.logDebug(context, "SamsungRestrictions - ${if (samsungRestrictions.allowFactoryReset == 1) "enable" else "disable"} factory reset")
                    restrictionPolicy.allowFactoryReset(samsungRestrictions.allowFactoryReset == 1)
                }
                if (samsungRestrictions.allowUsbDebug != -1) {
                    AppLogger.logDebug(context, "SamsungRestrictions - ${if (samsungRestrictions.allowUsbDebug == 1) "enable" else "disable"} USB debug")
                    restrictionPolicy.setUsbDebuggingEnabled(samsungRestrictions.allowUsbDebug == 1)
                }
                if (samsungRestrictions.allowGoogleBackup != -1) {
                    AppLogger.logDebug(context, "SamsungRestrictions - ${if (samsungRestrictions.allowGoogleBackup == 1) "enable" else "disable"} Google BackUp")
                    restrictionPolicy.setBackup(samsungRestrictions.allowGoogleBackup == 1)
                }
                if (samsungRestrictions.allowTethering != -1) {
                    AppLogger.logDebug(context, "SamsungRestrictions - ${if (samsungRestrictions.allowTethering == 1) "enable" else "disable"} tethering")
                    restrictionPolicy.setTethering(samsungRestrictions.allowTethering == 1)
                }
                if (samsungRestrictions.allowNonMarketApplicationInstall != -1) {
                    AppLogger.logDebug(context, "SamsungRestrictions - ${if (samsungRestrictions.allowNonMarketApplicationInstall == 1) "enable" else "disable"} non market applications")
                    restrictionPolicy.setAllowNonMarketApps(samsungRestrictions.allowNonMarketApplicationInstall == 1)
                }
                if (samsungRestrictions.allowScreenshot != -1) {
                    AppLogger.logDebug(context, "SamsungRestrictions - ${if (samsungRestrictions.allowScreenshot == 1) "enable" else "disable"} screen capture")
                    restrictionPolicy.setScreenCapture(samsungRestrictions.allowScreenshot == 1)
                }
                if (samsungRestrictions.allowCamera != -1) {
                    AppLogger.logDebug(context, "SamsungRestrictions - ${if (samsungRestrictions.allowCamera == 1) "enable" else "disable"} camera")
                    restrictionPolicy.setCameraState(samsungRestrictions.allowCamera == 1)
                }
                // Wi-Fi control also depends on the platform version. It runs only on Android 10
                // (API 29) and above, whatever the Knox level, and on older platforms allowWifi is
                // ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (samsungRestrictions.allowWifi != -1) {
                        AppLogger.logDebug(context, "SamsungRestrictions - ${if (samsungRestrictions.allowWifi == 1) "enable" else "disable"} Wi-Fi")
                        restrictionPolicy.allowWiFi(samsungRestrictions.allowWifi == 1)
                    }
                }
                // Reads the Knox level again instead of using knoxApiLevel. The mass-storage and
                // Kies fields are applied only below level 5.
                if (KnoxSdkHelper.getApiLevel(context) < 5) {
                    if (samsungRestrictions.allowUsbMassStorage != -1) {
                        AppLogger.logDebug(context, "SamsungRestrictions - ${
                            if (samsungRestrictions.allowUsbMassStorage == 1) "enable" else "disable"
                        } USB media player (from mass storage)"
                        )
                        restrictionPolicy.setUsbMediaPlayerAvailability(samsungRestrictions.allowUsbMassStorage == 1)
                    }
                    if (samsungRestrictions.allowKies != -1) {
                        AppLogger.logDebug(context, "SamsungRestrictions - ${if (samsungRestrictions.allowKies == 1) "enable" else "disable"} USB media player (from kies)")
                        restrictionPolicy.setUsbMediaPlayerAvailability(samsungRestrictions.allowKies == 1)
                    }
                }
                // allowUsbMassStorage, allowKies and this field all drive the same
                // setUsbMediaPlayerAvailability call, so when several are set the last one wins.
                // For example, below level 5 with allowUsbMassStorage = 1 and allowUsbFileSharing
                // = 0, the media player ends up unavailable.
                if (samsungRestrictions.allowUsbFileSharing != -1) {
                    AppLogger.logDebug(
                            context,
                            "SamsungRestrictions - ${
                                if (samsungRestrictions.allowUsbFileSharing == 1) "enable" else "disable"
                            } USB media player (from USB file sharing)"
                    )
                    restrictionPolicy.setUsbMediaPlayerAvailability(samsungRestrictions.allowUsbFileSharing == 1)
                }
                // Airplane mode control needs Knox level 11. Lower levels skip allowAirplaneMode
                // entirely and report no error.
                if (KnoxSdkHelper.getApiLevel(context) >= 11) {
                    if (samsungRestrictions.allowAirplaneMode != -1) {
                        AppLogger.logDebug(
                            context,
                            "SamsungRestrictions - ${if (samsungRestrictions.allowAirplaneMode == 1) "enable" else "disable"} airplane mode"
                        )
                        restrictionPolicy.allowAirplaneMode(samsungRestrictions.allowAirplaneMode == 1)
                    }
                }
                if (samsungRestrictions.allowInstallApps != -1) {
                    AppLogger.logDebug(
                        context,
                        "SamsungRestrictions - ${if (samsungRestrictions.allowInstallApps == 1)  "enable" else "disable"} install application"
                    )
                    // The tri-state becomes mode 1 when allowed and 0 otherwise.
                    // appInstallationModeState reports 1 only when the mode read back equals 1.
                    appPolicy.setApplicationInstallationMode(if (samsungRestrictions.allowInstallApps == 1) 1 else 0)
                }
                if (samsungRestrictions.allowUninstallApps != -1) {
                    AppLogger.logDebug(
                        context,
                        "SamsungRestrictions - ${if (samsungRestrictions.allowUninstallApps == 1)  "enable" else "disable"} uninstall application"
                    )
                    // Uses the same 1-or-0 mapping for the uninstallation mode, which
                    // appUninstallationModeState reads back.
                    appPolicy.setApplicationUninstallationMode(if (samsungRestrictions.allowUninstallApps == 1) 1 else 0)
                }

                if (samsungRestrictions.allowBluetooth != -1) {
                    AppLogger.logDebug(context,
                        "SamsungRestrictions - ${if (samsungRestrictions.allowBluetooth == 1) "enable" else "disable" } airplane mode")
                    // Whole-device Bluetooth toggle, separate from the data transfer policy set
                    // earlier.
                    restrictionPolicy.allowBluetooth(samsungRestrictions.allowBluetooth == 1)
                }

                if (samsungRestrictions.allowModifyAccounts != -1) {
                    AppLogger.logDebug(context,
                        "SamsungRestrictions - ${if (samsungRestrictions.allowModifyAccounts == 1)  "enable" else "disable" } accounts modification")

                    // The loops below walk only the account types that Knox reports as supported.
                    // An empty list makes this block do nothing and report nothing.
                    val deviceAccountPolicy = edm.deviceAccountPolicy
                    val accountTypeList = deviceAccountPolicy.supportedAccountTypes
                    if (samsungRestrictions.allowModifyAccounts == 1) {
                        // We remove all blacklist and whitelist, in order to allow account modification
                        for (accountType in accountTypeList) {
                            // Each clear or add call returns false on failure. Such failures are
                            // only logged, never added to errorList, so they do not change the
                            // returned string.
                            if (!deviceAccountPolicy.clearAccountsFromAdditionBlackList(accountType)) {
                                AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Unable to clear accounts addition blacklist for type $accountType")
                            }
                            if (!deviceAccountPolicy.clearAccountsFromRemovalBlackList(accountType)) {
                                AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Unable to clear accounts removal blacklist for type $accountType")
                            }
                            if (!deviceAccountPolicy.clearAccountsFromAdditionWhiteList(accountType)) {
                                AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Unable to clear accounts addition whitelist for type $accountType")
                            }
                            if (!deviceAccountPolicy.clearAccountsFromRemovalWhiteList(accountType)) {
                                AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Unable to clear accounts removal blacklist for type $accountType")
                            }
                        }
                    } else {
                        // We block all accounts, by removing all white list and adding all accounts in blacklist
                        val allAccounts = listOf(".*") // Blacklist accepts regex
                        // All four lists are cleared first, so no earlier whitelist entry can
                        // outlive the block. Only then is ".*" added to both the addition and the
                        // removal blacklist of each type.
                        for (accountType in accountTypeList) {
                            if (!deviceAccountPolicy.clearAccountsFromAdditionBlackList(accountType)) {
                                AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Unable to clear accounts addition blacklist for type $accountType")
                            }
                            if (!deviceAccountPolicy.clearAccountsFromRemovalBlackList(accountType)) {
                                AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Unable to clear accounts removal whitelist for type $accountType")
                            }
                            if (!deviceAccountPolicy.clearAccountsFromAdditionWhiteList(accountType)) {
                                AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Unable to clear accounts addition whitelist for type $accountType")
                            }
                            if (!deviceAccountPolicy.clearAccountsFromRemovalWhiteList(accountType)) {
                                AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Unable to clear accounts removal blacklist for type $accountType")
                            }
                            // accountsModificationState reads the addition blacklists back, so
                            // after this call it reports 0 for the device.
                            if (!deviceAccountPolicy.addAccountsToAdditionBlackList(accountType, allAccounts)) {
                                AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Unable to add $allAccounts to accounts addition blacklist for type $accountType")
                            }
                            if (!deviceAccountPolicy.addAccountsToRemovalBlackList(accountType, allAccounts)) {
                                AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Unable to add $allAccounts to accounts removal blacklist for type $accountType")
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Catches whatever escaped the outer try, including exceptions from the level-2 policy
            // getters. Every step after the failing one is skipped.
            AppLogger.log(context, Log.ERROR, "Error while applying Samsung restrictions")
            AppLogger.logException(context, e)
            errorList.add(e.message ?: context.getString(ResourceStrings.unknownError))
        }

        // For example, with errorList = ["A", "B"] the caller gets restrictionsError formatted
        // with "A, B", and with an empty list it gets "".
        return if (errorList.isEmpty()) {
            ""
        } else {
            context.getString(ResourceStrings.restrictionsError, errorList.joinToString(", "))
        }
    }

    /**
     * For every field that is not -1, sets the matching setting back to its permissive state. The
     * field's own value is ignored, so 0 and 1 both lead to enabling. It uses the same level
     * gates, try layout and return format as applyRestrictions. To lift exactly what was applied,
     * pass the same SamsungRestrictions that was given to applyRestrictions.
     */
    fun removeRestrictions(context: Context, samsungRestrictions: SamsungRestrictions, admin: DeviceAdminReceiver): String {
        val knoxApiLevel = KnoxSdkHelper.getApiLevel(context)

        val errorList = mutableListOf<String>()

        // Same early exit as in applyRestrictions: a level of 0 returns "" and nothing is changed.
        if (knoxApiLevel == 0) return "" //Device is not allowed to apply restrictions

        AppLogger.logDebug(context, "Samsung - Unset Restrictions")
        val edm = EnterpriseDeviceManager.getInstance(context)
        val appPolicy = edm.applicationPolicy

        try {
            // Only the -1 check matters here. Removal always enables, whatever value the field
            // holds.
            if (samsungRestrictions.allowAndroidMarket != -1) {
                AppLogger.logDebug(context, "SamsungRestriction - allow Google Play")
                appPolicy.enableAndroidMarket()
            }

            if (knoxApiLevel >= 2) {
                if (samsungRestrictions.allowYoutube != -1) {
                    AppLogger.logDebug(context, "SamsungRestriction - allow Youtube")
                    appPolicy.enableYouTube()
                }
                if (samsungRestrictions.allowAndroidBrowser != -1) {
                    AppLogger.logDebug(context, "SamsungRestriction - allow Android Browser")
                    appPolicy.enableAndroidBrowser()
                }
            }

            // Re-enables uninstalling the same fixed package that applyRestrictions may have
            // protected.
            if (samsungRestrictions.allowPushManagerUninstall != -1) {
                AppLogger.logDebug(context, "SamsungRestriction - allow Contoso uninstallation")
                appPolicy.setApplicationUninstallationEnabled("com.midevan.clientmdm")
            }

            // Roaming data and sync are turned on again for any field other than -1, with no Knox
            // level gate, as in applyRestrictions.
            val roamingPolicy = edm.roamingPolicy
            if (samsungRestrictions.allowRoamingData != -1) {
                AppLogger.logDebug(context, "SamsungRestriction - allow roaming data")
                roamingPolicy.setRoamingData(true)
            }

            if (samsungRestrictions.allowRoamingSync != -1) {
                AppLogger.logDebug(context, "SamsungRestriction - allow roaming synchronisation")
                roamingPolicy.setRoamingSync(true)
            }

            if (knoxApiLevel >= 2) {
                val devicePolicy = edm.deviceSecurityPolicy

                if (samsungRestrictions.forceExternalStorageEncryption != -1) {
                    // Here requestAdmin is inside the try, so a failure in it is reported as
                    // externalDecryptionError and the removal continues with the next block.
                    try {
                        DeviceAdminProvider.instance.requestAdmin(context, false, admin)
                        // The requirement is cleared before decryption. Decryption is requested
                        // only when the storage is currently encrypted.
                        devicePolicy.setRequireStorageCardEncryption(DeviceAdminProvider.instance.adminComponent, false)
                        if (devicePolicy.isExternalStorageEncrypted) {
                            AppLogger.logDebug(context, "SamsungRestriction - request external memory decryption")
                            devicePolicy.setExternalStorageEncryption(false)
                        }
                    } catch (e: Exception) {
                        AppLogger.log(context, Log.ERROR, "SamsungRestriction - Error while removing external memory encryption")
                        AppLogger.logException(context, e)
                        errorList.add(context.getString(ResourceStrings.externalDecryptionError))
                    }
                }

                if (samsungRestrictions.forceInternalStorageEncryption != -1) {
                    try {
                        DeviceAdminProvider.instance.requestAdmin(context, false, admin)
                        // Same sequence for internal storage: clear the device encryption
                        // requirement, then decrypt only if the storage is currently encrypted.
                        devicePolicy.setRequireDeviceEncryption(DeviceAdminProvider.instance.adminComponent, false)
                        if (devicePolicy.isInternalStorageEncrypted) {
                            AppLogger.logDebug(context, "SamsungRestriction - request internal memory decryption")
                            devicePolicy.setInternalStorageEncryption(false)
                        }
                    } catch(e: Exception) {
                        AppLogger.log(context, Log.ERROR, "SamsungRestriction - Error while removing internal memory encryption")
                        AppLogger.logException(context, e)
                        errorList.add(context.getString(ResourceStrings.internalDecryptionError))
                    }
                }

                if (samsungRestrictions.allowBluetoothDataTransfer != -1) {
                    AppLogger.logDebug(context, "SamsungRestriction - allow bluetooth data transfer")
                    edm.bluetoothPolicy.setAllowBluetoothDataTransfer(true)
                }

                // Each toggle below is set to true whenever its field is not -1, using the same
                // level and platform-version gates as applyRestrictions.
                val restrictionPolicy = edm.restrictionPolicy
                if (samsungRestrictions.allowFactoryReset != -1) {
                    AppLogger.logDebug(context, "SamsungRestriction - allow factory reset")
                    restrictionPolicy.allowFactoryReset(true)
                }
                if (samsungRestrictions.allowUsbDebug != -1) {
                    AppLogger.logDebug(context, "SamsungRestriction - allow USB debug")
                    restrictionPolicy.setUsbDebuggingEnabled(true)
                }
                if (samsungRestrictions.allowGoogleBackup != -1) {
                    AppLogger.logDebug(context, "SamsungRestriction - allow Google BackUp")
                    restrictionPolicy.setBackup(true)
                }
                if (samsungRestrictions.allowTethering != -1) {
                    AppLogger.logDebug(context, "SamsungRestriction - allow tethering")
                    restrictionPolicy.setTethering(true)
                }
                if (samsungRestrictions.allowNonMarketApplicationInstall != -1) {
                    AppLogger.logDebug(context, "SamsungRestriction - allow non market applications installation")
                    restrictionPolicy.setAllowNonMarketApps(true)
                }
                if (samsungRestrictions.allowScreenshot != -1) {
                    AppLogger.logDebug(context, "SamsungRestriction - allow screen capture")
                    restrictionPolicy.setScreenCapture(true)
                }
                if (samsungRestrictions.allowCamera != -1) {
                    AppLogger.logDebug(context, "SamsungRestriction - allow camera")
                    restrictionPolicy.setCameraState(true)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (samsungRestrictions.allowWifi != -1) {
                        AppLogger.logDebug(context, "SamsungRestriction - allow Wi-Fi")
                        restrictionPolicy.allowWiFi(true)
                    }
                }
                // All three USB fields end in setUsbMediaPlayerAvailability(true), so any one of
                // them being set makes the media player available again.
                if (KnoxSdkHelper.getApiLevel(context) < 5) {
                    if (samsungRestrictions.allowUsbMassStorage != -1) {
                        AppLogger.logDebug(context, "SamsungRestriction - allow USB media player (from mass storage)")
                        restrictionPolicy.setUsbMediaPlayerAvailability(true)
                    }
                    if (samsungRestrictions.allowKies != -1) {
                        AppLogger.logDebug(context, "SamsungRestriction - allow USB media player (from kies)")
                        restrictionPolicy.setUsbMediaPlayerAvailability(true)
                    }
                }
                if (samsungRestrictions.allowUsbFileSharing != -1) {
                    AppLogger.logDebug(context, "SamsungRestriction - allow USB media player (from USB file sharing)")
                    restrictionPolicy.setUsbMediaPlayerAvailability(true)
                }
                if (KnoxSdkHelper.getApiLevel(context) >= 11) {
                    if (samsungRestrictions.allowAirplaneMode != -1) {
                        AppLogger.logDebug(context, "SamsungRestriction - allow airplane mode")
                        restrictionPolicy.allowAirplaneMode(true)
                    }
                }
                if (samsungRestrictions.allowInstallApps != -1) {
                    AppLogger.logDebug(context, "SamsungRestrictions - allow install application")
                    // Mode 1 is the value applyRestrictions uses for "allowed". The uninstallation
                    // mode below gets the same value.
                    appPolicy.setApplicationInstallationMode(1)
                }
                if (samsungRestrictions.allowUninstallApps != -1) {
                    AppLogger.logDebug(context, "SamsungRestrictions - allow uninstall application")
                    appPolicy.setApplicationUninstallationMode(1)
                }
                if (samsungRestrictions.allowBluetooth != -1) {
                    AppLogger.logDebug(context, "SamsungRestrictions - allow bluetooth")
                    restrictionPolicy.allowBluetooth(true)
                }
                // Clears all four account lists for every supported type. This undoes both the
                // allow and the block variant of applyRestrictions, including the ".*" blacklist
                // entries.
                if (samsungRestrictions.allowModifyAccounts != -1) {
                    AppLogger.logDebug(context, "SamsungRestrictions - allow accounts modification")
                    val deviceAccountPolicy = edm.deviceAccountPolicy
                    val accountTypeList = deviceAccountPolicy.supportedAccountTypes
                    // We remove all blacklist and whitelist, in order to allow account modification
                    for (accountType in accountTypeList) {
                        if (!deviceAccountPolicy.clearAccountsFromAdditionBlackList(accountType)) {
                            AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Unable to clear accounts addition blacklist for type $accountType")
                        }
                        if (!deviceAccountPolicy.clearAccountsFromRemovalBlackList(accountType)) {
                            AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Unable to clear accounts removal blacklist for type $accountType")
                        }
                        if (!deviceAccountPolicy.clearAccountsFromAdditionWhiteList(accountType)) {
                            AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Unable to clear accounts addition whitelist for type $accountType")
                        }
                        if (!deviceAccountPolicy.clearAccountsFromRemovalWhiteList(accountType)) {
                            AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Unable to clear accounts removal blacklist for type $accountType")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.log(context, Log.ERROR, "SamsungRestrictions - Error while removing Samsung restrictions")
            AppLogger.logException(context, e)
            errorList.add(e.message ?: context.getString(ResourceStrings.unknownError))
        }

        // Same result format as applyRestrictions: "" when nothing failed, otherwise
        // restrictionsError with the messages joined by ", ".
        return if (errorList.isEmpty()) {
            ""
        } else {
            context.getString(ResourceStrings.restrictionsError, errorList.joinToString(", "))
        }
    }

    /**
     * Passing false restricts calls through setEmergencyCallOnly(true), and passing true passes
     * false. It returns "" on success and also when the Knox level is 0 or below. A false result
     * from Knox is only logged, so that case returns "" as well.
     */
    fun setPhoneCallAllowed(context: Context, phoneCallAllowed: Boolean): String {
        AppLogger.logDebug(context, "Allow Phone call reception")

        val knoxApiLevel = KnoxSdkHelper.getApiLevel(context)
        // Holds at most one message. On an exception the two appended parts are joined with no
        // separator, for example the emergencyCallError text followed directly by the exception
        // message.
        val errorList = StringBuilder()

        if (knoxApiLevel <= 0) return "" //Device is not allowed to apply restrictions

        // Level 1 devices get phoneRestrictionUnsupported instead of a Knox call.
        if (knoxApiLevel >= 2) {
            try {
                val edm = EnterpriseDeviceManager.getInstance(context)
                val result = edm.phoneRestrictionPolicy.setEmergencyCallOnly(!phoneCallAllowed)
                if (result) {
                    AppLogger.logDebug(context, "Set emergency call ok")
                } else {
                    AppLogger.logDebug(context, "Set emergency call ko")
                }
            } catch (e: Exception) {
                AppLogger.logDebug(context, "Exception while setting emergency call : ${e.message}")
                errorList.append(context.getString(ResourceStrings.emergencyCallError))
                errorList.append(e.message ?: context.getString(ResourceStrings.unknownError))
            }
        } else {
            errorList.append(context.getString(ResourceStrings.phoneRestrictionUnsupported))
        }

        return errorList.toString()
    }

    /**
     * Unlike setPhoneCallAllowed, a level of 0 or below returns safeModeUnsupported instead of "".
     * Levels 1 to 5 give the same text. From level 6 on, allowSafeMode is called: a false result
     * gives safeModeFailed, and an exception gives safeModeError followed directly by the message.
     */
    fun setSafeModeAllowed(context: Context, safeModeAllowed: Boolean): String {
        AppLogger.logDebug(context, "Allow Safe mode $safeModeAllowed")

        val knoxApiLevel = KnoxSdkHelper.getApiLevel(context)
        val errorList = StringBuilder()

        if (knoxApiLevel <= 0) return context.getString(ResourceStrings.safeModeUnsupported) //Device is not allowed to apply restrictions

        // The manager is fetched before the try, so an exception from getInstance goes to the
        // caller instead of becoming safeModeError.
        val edm = EnterpriseDeviceManager.getInstance(context)
        try {
            if (knoxApiLevel >= 6) {
                val result = edm.restrictionPolicy.allowSafeMode(safeModeAllowed)
                if (!result) {
                    errorList.append(context.getString(ResourceStrings.safeModeFailed))
                }
            } else {
                errorList.append(context.getString(ResourceStrings.safeModeUnsupported))
            }
        } catch (e: Exception) {
            errorList.append(context.getString(ResourceStrings.safeModeError))
            errorList.append(e.message ?: context.getString(ResourceStrings.unknownError))
        }


        return errorList.toString()
    }

    /**
     * Returns fixed English strings, not resource strings. It returns "" both on success and when
     * the device does not support multiple users at all. Levels 1 to 5 get the same "not allowed"
     * text as level 0 or below.
     */
    fun setMultiUserAllowed(context: Context, multiUserAllowed: Boolean): String {
        if (multiUserAllowed) {
            AppLogger.logDebug(context, "Trying to allow multi-user")
        } else {
            AppLogger.logDebug(context, "Trying to disallow multi-user")
        }

        val knoxApiLevel = KnoxSdkHelper.getApiLevel(context)

        if (knoxApiLevel <= 0) {
            AppLogger.logDebug(context, "Device is not allowed to set multi-user")
            return "Device is not allowed to set multi-user"
        }

        try {
            if (knoxApiLevel >= 6) {
                val edm = EnterpriseDeviceManager.getInstance(context)
                val multiUserManager = edm.multiUserManager
                // A device without multi-user support is treated as having nothing to do, so the
                // method returns "" rather than an error.
                if (multiUserManager.multipleUsersSupported()) {
                    val result = multiUserManager.allowMultipleUsers(multiUserAllowed)
                    // A false result gets a message that depends on the direction, allowing or
                    // disallowing.
                    if (!result) {
                        if (multiUserAllowed) {
                            AppLogger.logDebug(context, "Error allowing multi-user")
                            return "Error allowing multi-user"
                        }
                        AppLogger.logDebug(context, "Error disallowing multi-user")
                        return "Error disallowing multi-user"
                    }
                } else {
                    AppLogger.logDebug(context, "Multi-user unsupported on device")
                    return ""
                }
                if (multiUserAllowed) {
                    AppLogger.logDebug(context, "Allowing multi-user successful")
                    return ""
                }
                AppLogger.logDebug(context, "Disallowing disallowing multi-user successful")
                return ""
            }
            AppLogger.logDebug(context, "Device is not allowed to set multi-user")
            return "Device is not allowed to set multi-user"
        } catch (e: Exception) {
            AppLogger.logException(context, e)
            return "Exception allowing/disallowing multi-User"
        }
    }

    /**
     * Builds a snapshot of the live settings, each as 1 or 0. It returns null both when the level
     * is 0 or below and when any read throws, so null alone does not say which happened. Level 2
     * adds 20 fields and level 11 adds airplane mode. Roaming is read at every positive level.
     * Fields never read here, such as allowCamera and allowWifi, keep whatever
     * SamsungRestrictions() gives them.
     */
    fun currentRestrictions(context: Context): SamsungRestrictions? {
        val knoxApiLevel = KnoxSdkHelper.getApiLevel(context)
        try {
            if (knoxApiLevel > 0) {
                val samsungRestrictions = SamsungRestrictions()
                if (knoxApiLevel >= 2) {
                    samsungRestrictions.allowGoogleBackup = backupState(context)
                    samsungRestrictions.allowFactoryReset = factoryResetState(context)
                    samsungRestrictions.allowNonMarketApplicationInstall = nonMarketAppsState(context)
                    samsungRestrictions.allowScreenshot = screenCaptureState(context)
                    samsungRestrictions.allowTethering = tetheringState(context)
                    samsungRestrictions.allowUsbDebug = usbDebuggingState(context)
                    // All three USB fields are read through the same
                    // isUsbMediaPlayerAvailable(false) query, so they always come back equal.
                    samsungRestrictions.allowUsbMassStorage = usbMediaPlayerState(context)
                    samsungRestrictions.allowKies = usbMediaPlayerAvailableState(context)
                    samsungRestrictions.allowUsbFileSharing = usbFileSharingState(context)
                    // The encryption fields report whether storage is actually encrypted, not
                    // whether encryption is required. A deferred request still waiting for a
                    // password therefore reads as 0.
                    samsungRestrictions.forceExternalStorageEncryption = externalStorageEncryptedState(context)
                    samsungRestrictions.forceInternalStorageEncryption = internalStorageEncryptedState(context)
                    samsungRestrictions.allowAndroidMarket = playStoreEnabledState(context)
                    samsungRestrictions.allowYoutube = youtubeEnabledState(context)
                    samsungRestrictions.allowAndroidBrowser = browserEnabledState(context)
                    samsungRestrictions.allowPushManagerUninstall = agentUninstallState(context)
                    samsungRestrictions.allowBluetoothDataTransfer = bluetoothDataTransferState(context)
                    samsungRestrictions.allowInstallApps = appInstallationModeState(context)
                    samsungRestrictions.allowUninstallApps = appUninstallationModeState(context)
                    samsungRestrictions.allowBluetooth = bluetoothEnabledState(context)
                    // Reports 0 as soon as any addition blacklist holds an entry, not only the
                    // ".*" entry written by applyRestrictions.
                    samsungRestrictions.allowModifyAccounts = accountsModificationState(context)
                    if (knoxApiLevel >= 11) {
                        samsungRestrictions.allowAirplaneMode = airplaneModeAllowedState(context)
                    }
                }
                // The roaming fields are read even at level 1, matching applyRestrictions, which
                // applies roaming without a level gate.
                samsungRestrictions.allowRoamingData = roamingDataState(context)
                samsungRestrictions.allowRoamingSync = roamingSyncState(context)
                return samsungRestrictions
            }
            return null
        } catch (e: Exception) {
            // Any Knox failure in any helper discards the partly filled object and returns null.
            return null
        }
    }

    /**
     * All state helpers below share this shape: fetch the manager, read one boolean and map true
     * to 1 and false to 0. They never return -1, and their exceptions reach the caller. The public
     * ones can also be called from outside this object.
     */
    fun externalStorageEncryptedState(context: Context): Int {
        val devicePolicy = EnterpriseDeviceManager.getInstance(context).deviceSecurityPolicy
        return if (devicePolicy.isExternalStorageEncrypted) {
            1
        } else {
            0
        }
    }

    private fun internalStorageEncryptedState(context: Context): Int {
        val devicePolicy = EnterpriseDeviceManager.getInstance(context).deviceSecurityPolicy
        return if (devicePolicy.isInternalStorageEncrypted) {
            1
        } else {
            0
        }
    }

    fun bluetoothDataTransferState(context: Context): Int {
        val bluetoothPolicy = EnterpriseDeviceManager.getInstance(context).bluetoothPolicy
        return if (bluetoothPolicy.allowBluetoothDataTransfer) {
            1
        } else {
            0
        }
    }

    private fun playStoreEnabledState(context: Context): Int {
        val appPolicy = EnterpriseDeviceManager.getInstance(context).applicationPolicy
        // Reads the enabled state of one fixed package name. The apply and remove paths instead
        // use the enableAndroidMarket and disableAndroidMarket calls.
        return if (appPolicy.getApplicationStateEnabled("com.android.vending")) {
            1
        } else {
            0
        }
    }

    private fun youtubeEnabledState(context: Context): Int {
        val appPolicy = EnterpriseDeviceManager.getInstance(context).applicationPolicy
        return if (appPolicy.getApplicationStateEnabled("com.google.android.youtube")) {
            1
        } else {
            0
        }
    }

    private fun browserEnabledState(context: Context): Int {
        val appPolicy = EnterpriseDeviceManager.getInstance(context).applicationPolicy
        return if (appPolicy.getApplicationStateEnabled("com.android.browser")) {
            1
        } else {
            0
        }
    }

    private fun bluetoothEnabledState(context: Context): Int {
        val restrictionPolicy = EnterpriseDeviceManager.getInstance(context).restrictionPolicy
        return if (restrictionPolicy.isBluetoothEnabled(false)) {
            1
        } else {
            0
        }
    }

    private fun accountsModificationState(context: Context): Int {
        val deviceAccountPolicy = EnterpriseDeviceManager.getInstance(context).deviceAccountPolicy
        // Queries the addition blacklists with the pattern "*". A null or empty result means 1,
        // and any entry means 0.
        val accounts = deviceAccountPolicy.getAccountsFromAdditionBlackLists("*")
        return if (accounts.isNullOrEmpty()) {
            1
        } else {
            0
        }
    }

    fun agentUninstallState(context: Context): Int {
        val applicationPolicy = EnterpriseDeviceManager.getInstance(context).applicationPolicy
        // Checks the same fixed package name that applyRestrictions and removeRestrictions toggle.
        return if (applicationPolicy.getApplicationUninstallationEnabled("com.midevan.clientmdm")) {
            1
        } else {
            0
        }
    }

    private fun roamingDataState(context: Context): Int {
        val roamingPolicy = EnterpriseDeviceManager.getInstance(context).roamingPolicy
        return if (roamingPolicy.isRoamingDataEnabled) {
            1
        } else {
            0
        }
    }

    fun roamingSyncState(context: Context): Int {
        val roamingPolicy = EnterpriseDeviceManager.getInstance(context).roamingPolicy
        return if (roamingPolicy.isRoamingSyncEnabled) {
            1
        } else {
            0
        }
    }

    private fun airplaneModeAllowedState(context: Context): Int {
        val restrictionPolicy = EnterpriseDeviceManager.getInstance(context).restrictionPolicy
        // Read only from level 11 on by currentRestrictions, matching the gate used when airplane
        // mode is applied.
        return if (restrictionPolicy.isAirplaneModeAllowed) {
            1
        } else {
            0
        }
    }

    private fun factoryResetState(context: Context): Int {
        val restrictionPolicy = EnterpriseDeviceManager.getInstance(context).restrictionPolicy
        return if (restrictionPolicy.isFactoryResetAllowed) {
            1
        } else {
            0
        }
    }

    private fun nonMarketAppsState(context: Context): Int {
        val restrictionPolicy = EnterpriseDeviceManager.getInstance(context).restrictionPolicy
        return if (restrictionPolicy.isNonMarketAppAllowed) {
            1
        } else {
            0
        }
    }

    private fun screenCaptureState(context: Context): Int {
        val restrictionPolicy = EnterpriseDeviceManager.getInstance(context).restrictionPolicy
        return if (restrictionPolicy.isScreenCaptureEnabled(false)) {
            1
        } else {
            0
        }
    }

    fun backupState(context: Context): Int {
        val restrictionPolicy = EnterpriseDeviceManager.getInstance(context).restrictionPolicy
        return if (restrictionPolicy.isBackupAllowed(false)) {
            1
        } else {
            0
        }
    }

    private fun usbDebuggingState(context: Context): Int {
        val restrictionPolicy = EnterpriseDeviceManager.getInstance(context).restrictionPolicy
        return if (restrictionPolicy.isUsbDebuggingEnabled) {
            1
        } else {
            0
        }
    }

    private fun tetheringState(context: Context): Int {
        val restrictionPolicy = EnterpriseDeviceManager.getInstance(context).restrictionPolicy
        return if (restrictionPolicy.isTetheringEnabled) {
            1
        } else {
            0
        }
    }

    private fun usbMediaPlayerState(context: Context): Int {
        val restrictionPolicy = EnterpriseDeviceManager.getInstance(context).restrictionPolicy
        return if (restrictionPolicy.isUsbMediaPlayerAvailable(false)) {
            1
        } else {
            0
        }
    }

    fun usbMediaPlayerAvailableState(context: Context): Int {
        val restrictionPolicy = EnterpriseDeviceManager.getInstance(context).restrictionPolicy
        // Issues the same query as usbMediaPlayerState and usbFileSharingState, so all three
        // always agree.
        return if (restrictionPolicy.isUsbMediaPlayerAvailable(false)) {
            1
        } else {
            0
        }
    }

    fun usbFileSharingState(context: Context): Int {
        val restrictionPolicy = EnterpriseDeviceManager.getInstance(context).restrictionPolicy
        return if (restrictionPolicy.isUsbMediaPlayerAvailable(false)) {
            1
        } else {
            0
        }
    }

    private fun appInstallationModeState(context: Context): Int {
        val appPolicy = EnterpriseDeviceManager.getInstance(context).applicationPolicy
        // Only mode 1 counts as allowed. Any other mode, including 0, reads as 0.
        return if (appPolicy.applicationInstallationMode == 1) {
            1
        } else {
            0
        }
    }

    private fun appUninstallationModeState(context: Context): Int {
        val appPolicy = EnterpriseDeviceManager.getInstance(context).applicationPolicy
        // Same mapping for the uninstallation mode: 1 only when the mode equals 1, otherwise 0.
        return if (appPolicy.applicationUninstallationMode == 1) {
            1
        } else {
            0
        }
    }
}
