/*
 * Turns a scanned QR code into a saved registration for this MDM client. Each barcode's raw text
 * is parsed in one of two ways: as a list of nine fields split on "<PushSeparator>", or as
 * provisioning JSON that holds an admin extras bundle. Any Wi-Fi settings are then applied, and
 * the install type decides whether IMEI or user registration data is built. When the code carries
 * an install URL, an application is downloaded and installed on an IO coroutine before the data is
 * saved; otherwise the data is saved straight away. Outcomes end in navigateUp through
 * returnError, returnSuccess or the install-failure branch.
 */
package com.midevan.clientmdm.presenter.fragments

import android.os.Bundle
import app.activesync.WifiSettings
import androidx.annotation.StringRes
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.RegistrationDataModel
import app.config.DeviceOwnerApplicationToInstall
import app.dataplan.type.WifiSecurityType
import app.devicepolicy2.PackageInstaller
import app.helper.MdmMessageHandler
import app.helper.NativeWifi
import device.DeviceImeiProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import org.json.JSONObject
import app.packages.PushManagerClientPackageProvider as PackageNameProvider
import app.mdm.registration.RegistrationDataSaver as SetRegistrationDataUseCase
import com.google.mlkit.vision.barcode.common.Barcode

class RegistrationByQrCodeFragment : Hilt_RegistrationByQrCodeFragment() {

    /**
     * Used by handleResult to persist the built RegistrationDataModel, on the direct path and also
     * after a successful download and install.
     */
    @Inject
    lateinit var setRegistrationDataUseCase: SetRegistrationDataUseCase

    /**
     * Only the current value of deviceImeiFlow is read, and only when the install type is 1.
     */
    @Inject
    lateinit var getDeviceImeiUseCase: DeviceImeiProvider

    @Inject
    lateinit var getPushManagerClientPackageName: PackageNameProvider

    /**
     * Each barcode is handled on its own. A null or empty raw value reports the QR error instead
     * of being parsed.
     */
    override fun onBarcodesFound(barcodes: List<Barcode>) {
        for (transformedResult in barcodes) {
            log.debug("${logTag}: received QRCode")
            if (transformedResult.rawValue.isNullOrEmpty()) {
                returnError(R.string.error_qr_code)
            } else {
                handleResult(transformedResult.rawValue!!)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPendingNavigation(getString(R.string.qr_code_registration_description))
    }

    /**
     * The locals keep their defaults for any field the code does not carry. On the JSON path the
     * Wi-Fi fields and installFromQr stay empty, so Wi-Fi setup and the application install are
     * both skipped.
     */
    private fun handleResult(result: String) {
        val context = requireContext()
        logVerbose.info("$logTag.handleResult")
        var installFromQr = ""
        var installType = -1
        var mobileSiteUrl = ""
        var securityCode = ""
        var userEmail = ""
        var activationCode = ""
        var wifiSsid = ""
        var wifiSecurityType = ""
        var wifiPassword = ""
        var success = false
        try {
            // dropLastWhile removes trailing empty fields, so the ninth field must not be empty.
            // Fewer than nine entries throw IndexOutOfBoundsException, which the catch below turns
            // into the QR error.
            if (result.contains("<PushSeparator>")) {
                val list =
                    result.split("<PushSeparator>").dropLastWhile { it.isEmpty() }
                // Field order: install url, install type, site url, security code, mail,
                // activation code, wifi ssid, wifi security type, wifi password
                installFromQr = list[0]
                // A non-numeric second field throws NumberFormatException, which is caught the
                // same way.
                installType = list[1].toInt()
                mobileSiteUrl = list[2]
                securityCode = list[3]
                userEmail = list[4]
                activationCode = list[5]
                wifiSsid = list[6]
                wifiSecurityType = list[7]
                wifiPassword = list[8]
            } else {
                // A missing extras bundle or malformed JSON throws JSONException, which is caught
                // below.
                val jsonQrCodeExtras = JSONObject(result)
                    .getJSONObject("android.app.extra.PROVISIONING_ADMIN_EXTRAS_BUNDLE")

                // Read json rows
                installType = if (jsonQrCodeExtras.has("InstallType")) {
                    jsonQrCodeExtras.getString("InstallType")
                } else {
                    "0"
                }.toInt()
                // A missing InstallType becomes 0, which the when below rejects with
                // error_installation_type.
                logVerbose.info("$logTag: Installation type: $installType")

                mobileSiteUrl = if (jsonQrCodeExtras.has("MobileSiteUrl")) {
                    jsonQrCodeExtras.getString("MobileSiteUrl")
                } else {
                    ""
                }
                logVerbose.info("$logTag: MobileSite URL: $mobileSiteUrl")

                activationCode = if (jsonQrCodeExtras.has("ActivationCode")) {
                    jsonQrCodeExtras.getString("ActivationCode")
                } else {
                    ""
                }
                // Only the presence of the secret is logged, never its value; the security code
                // below is handled the same way.
                logVerbose.info("$logTag: Activation code: ${if (activationCode.isEmpty()) "" else "***"}")

                userEmail = if (jsonQrCodeExtras.has("UserMail")) {
                    jsonQrCodeExtras.getString("UserMail")
                } else {
                    ""
                }
                logVerbose.info("$logTag: Mail address: $userEmail")

                securityCode = if (jsonQrCodeExtras.has("SecurityCode")) {
                    jsonQrCodeExtras.getString("SecurityCode")
                } else {
                    ""
                }
                logVerbose.info("$logTag: Security code: ${if (securityCode.isEmpty()) "" else "***"}")
            }
            // This is reached only if every read above succeeded, so any exception leaves success
            // false.
            success = true
        } catch (e: Exception) {
            log.error("$logTag: Failed to scan", e)
        }

        if (!success) {
            returnError(R.string.error_qr_code)
            return
        }
        // This runs before the install type is checked, so the device may join Wi-Fi even when the
        // type is later rejected.
        if (!applyWifiConfig(wifiSsid, wifiSecurityType, wifiPassword)) {
            returnError(R.string.wifi_connect_failed)
            return
        }

        val registrationData: RegistrationDataModel
        // For example, type 1 builds IMEI data from the site URL and security code, type 2 builds
        // user data with the mail as identifier, and 0 or 3 end in the installation-type error.
        when (installType) {
            1 -> {
                registrationData = RegistrationDataModel(
                    type = RegistrationDataModel.Type.IMEI,
                    mobileSiteUrl = mobileSiteUrl,
                    securityCode = securityCode,
                    imei = getDeviceImeiUseCase.deviceImeiFlow.value,
                )
            }
            2 -> {
                registrationData = RegistrationDataModel(
                    type = RegistrationDataModel.Type.USER,
                    mobileSiteUrl = mobileSiteUrl,
                    activationCode = activationCode,
                    userIdentifier = userEmail
                )
            }
            else -> {
                log.warn("$logTag: QR code Error: invalid install type $installType")
                returnError(R.string.error_installation_type)
                return
            }
        }

        // The registration is saved only if this install succeeds, so a failed install leaves
        // nothing stored.
        if (installFromQr != "") {
            lifecycleScope.launch(Dispatchers.IO) {
                val deviceOwnerApplication =
                    DeviceOwnerApplicationToInstall().apply {
                        applicationName =
                            getString(R.string.app_name)
                        identifier = getPushManagerClientPackageName.getPackageName()
                    }

                // The && short-circuits, so installation is tried only after the download returns
                // true. An empty string from installApplication counts as success.
                val success =
                    MdmMessageHandler.downloadApplication(context, installFromQr) &&
                            PackageInstaller.installApplication(context, deviceOwnerApplication) == ""
                if (success) {
                    // The save runs on the IO thread; navigation switches to Main because
                    // navController is UI state.
                    setRegistrationDataUseCase.saveRegistrationData(registrationData)
                    withContext(Dispatchers.Main) { returnSuccess() }
                } else {
                    // The toast needs no view; it shows even when the page has been closed.
                    toastUseCase.show(R.string.manual_install_failed)
                    withContext(Dispatchers.Main) { navController.navigateUp() }
                }
            }
        } else {
            // With no install URL, the data is saved synchronously on the caller's thread and the
            // page closes at once.
            setRegistrationDataUseCase.saveRegistrationData(registrationData)
            returnSuccess()
        }
    }

    private fun applyWifiConfig(
        wifiSsid: String,
        wifiSecurityType: String,
        wifiPassword: String,
    ): Boolean {
        val context = requireContext()
        // An empty SSID, or the literal text "null", means no Wi-Fi is requested, and the method
        // reports success without touching the radio.
        if (wifiSsid.isNotEmpty() && wifiSsid != "null") {
            val wifiSettings = WifiSettings().apply {
                ssid = wifiSsid
                // "WPA" maps to the WPA/WPA2 PSK type, and any unrecognised string falls back to
                // None, the same as "None".
                securityType = when (wifiSecurityType) {
                    "WEP" -> WifiSecurityType.WEP
                    "WPA" -> WifiSecurityType.WPA_WAP2_PSK
                    "None" -> WifiSecurityType.None
                    else -> WifiSecurityType.None
                }
                password = wifiPassword
            }
            // The try expression yields connectNetwork's result. Enabling Wi-Fi and configuring
            // the network only matter if they throw, and any exception yields false.
            if (!(try {
                    NativeWifi.setWifiEnabled(context, true)
                    NativeWifi.configureNetwork(context, wifiSettings, null)
                    val ssid = wifiSettings.ssid!!
                    NativeWifi.connectNetwork(context, ssid)
                } catch (e: Exception) {
                    log.debug("${RegistrationByQrCodeFragment::class.java.simpleName}$e")
                    false
                })
            ) {
                return false
            }
        }
        return true
    }

    /**
     * The toast is shown before leaving the page, so the user still sees why registration stopped.
     */
    private fun returnError(@StringRes errorMsgResId: Int) {
        log.debug("$logTag.returnError: ${getString(errorMsgResId)}")
        toastUseCase.show(errorMsgResId)
        navController.navigateUp()
    }

    /**
     * Success shows no toast and only pops back to the previous destination.
     */
    private fun returnSuccess() {
        log.debug("$logTag.returnSuccess")
        navController.navigateUp()
    }


}
