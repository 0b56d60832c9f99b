/*
 * Turns Wi-Fi settings objects into platform WifiConfiguration entries and adds, updates or
 * removes them through WifiManager, or defers to a PolicyAdapter when it manages Wi-Fi.
 * applyNetworkChanges drives a run: it may rebuild the stored SSID list, sorts entries into
 * delete, update and create groups against that list, then calls removeNetwork and
 * configureNetwork for each entry. configureNetwork builds the configuration with
 * buildConfiguration, matches an existing network by quoted SSID and writes the resulting platform
 * id back into the setting's uuid. SSIDs configured successfully are saved in AppDataStore as text
 * separated by ", ", which getSsidList splits on the next run.
 */
package app.helper

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ProxyInfo
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiEnterpriseConfig
import android.net.wifi.WifiManager
import android.os.Build
import android.os.SystemClock
import android.util.Log
import injection.AppComponent
import app.locator.ServiceLocator
import app.activesync.ProxySettings
import app.activesync.WifiSettings
import app.activesync.WifiSettingsList
import app.core.AppLogger
import app.core.Message
import app.devicepolicy2.DeviceOwnerChecker
import app.dataplan.type.AuthMethod
import app.dataplan.type.ConfigMode
import app.dataplan.type.EapMethod
import app.dataplan.type.WifiSecurityType
import app.prefs.AppDataStore
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.NotificationOptionsModel
import com.midevan.clientmdm.old.activities.EapWifiPasswordActivity
import device.policy.PolicyAdapter
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * Allows to setup wifi network and handle wifi enabling/disabling.
 */
object NativeWifi {
    /**
     * Builds a WifiConfiguration from the settings and returns null only when the EAP CA
     * certificate or client key cannot be parsed; configureNetwork turns that null into code 4.
     * The networkId comes from the uuid, and configureNetwork may replace it once it finds an
     * existing network with the same SSID. Security, EAP and proxy fields are filled in that
     * order. A proxy failure below API 26 is only logged and does not make the result null.
     */
    @SuppressLint("PrivateApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun buildConfiguration(c: Context, cfg: WifiSettings): WifiConfiguration? {
        //build configuration
        val wf = WifiConfiguration()

        //
        //id network
        try {
            // The uuid holds the platform network id as text, e.g. "17" gives 17; any non-numeric
            // value, such as "configuring" or an SSID, throws and falls to -1, which
            // configureNetwork reads as "create a new network".
            wf.networkId = cfg.uuid.toInt()
        } catch (e: Exception) {
            wf.networkId = -1
        }

        //
        //password
        var password = cfg.password
        // Null and empty passwords both become an empty string, so the quoted forms below give two
        // quotes rather than the text null.
        if (null == password || password.isEmpty()) {
            password = ""
        }

        //
        //SSID
        wf.SSID = "\"" + cfg.ssid + "\""

        //
        //priority
        wf.priority = 40

        //
        //hidden SSID
        wf.hiddenSSID = cfg.isHidden


        //
        //security config
        when (cfg.securityType) {
            // WEP allows both open and shared-key authentication with key management NONE; the 40-
            // and 104-bit group ciphers match the two key lengths isHexKey accepts (10 hex digits
            // are 40 bits, 26 are 104 bits).
            WifiSecurityType.WEP -> {
                wf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                wf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                wf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                wf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                wf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                wf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                wf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                // A hex key is stored raw and any other key is quoted as ASCII. isHexKey only
                // accepts 10- or 26-digit hexadecimal values.
                if (isHexKey(password)) {
                    wf.wepKeys[0] = password
                } else {
                    wf.wepKeys[0] = "\"$password\""
                }
                // Only key slot 0 is filled, so the transmit index must point at it.
                wf.wepTxKeyIndex = 0
            }
            WifiSecurityType.WPA_WAP2_PSK -> {
                wf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                wf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                wf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                wf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                wf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                // Quoting makes the platform read the key as an ASCII passphrase, e.g. secret12 is
                // stored as "secret12" with the quotes.
                wf.preSharedKey = "\"$password\""
            }
            // Open network: no key management, and the cipher bits carry no key.
            WifiSecurityType.None -> {
                wf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                wf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                wf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                wf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                wf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            }
            // Enterprise network: both WPA-EAP and 802.1X key management are enabled, and a fresh
            // WifiEnterpriseConfig is attached first because every setter below writes into it.
            WifiSecurityType.EAP -> {
                wf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP)
                wf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X)
                wf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                wf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                wf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                wf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                wf.enterpriseConfig = WifiEnterpriseConfig()
                wf.enterpriseConfig.setIdentity(cfg.identity)

                //anonymous identity
                var anonymousIdentity = cfg.anonymousIdentity
                if (null == anonymousIdentity) {
                    anonymousIdentity = ""
                }
                if (anonymousIdentity.isNotEmpty()) {
                    // The value held in anonymousIdentity becomes the EAP password, and only when
                    // it is non-empty; configureNetwork checks the same field to decide whether an
                    // EAP-TLS network needs a password prompt.
                    wf.enterpriseConfig.setPassword(anonymousIdentity)
                }
                // Any EAP method other than PEAP, TLS and TTLS maps to Eap.NONE.
                wf.enterpriseConfig.setEapMethod(
                    when (cfg.eapMethod) {
                        EapMethod.PEAP -> WifiEnterpriseConfig.Eap.PEAP
                        EapMethod.TLS -> WifiEnterpriseConfig.Eap.TLS
                        EapMethod.TTLS -> WifiEnterpriseConfig.Eap.TTLS
                        else -> WifiEnterpriseConfig.Eap.NONE
                    }
                )
                // Any inner method outside PAP, MSCHAP, MSCHAPv2 and GTC maps to Phase2.NONE.
                wf.enterpriseConfig.setPhase2Method(
                    when (cfg.phase2Method) {
                        AuthMethod.PAP -> WifiEnterpriseConfig.Phase2.PAP
                        AuthMethod.MSCHAP -> WifiEnterpriseConfig.Phase2.MSCHAP
                        AuthMethod.MSCHAPv2 -> WifiEnterpriseConfig.Phase2.MSCHAPV2
                        AuthMethod.GTC -> WifiEnterpriseConfig.Phase2.GTC
                        else -> WifiEnterpriseConfig.Phase2.NONE
                    }
                )
                // The outer anonymous identity is taken from sharedSecret.
                wf.enterpriseConfig.setAnonymousIdentity(cfg.sharedSecret)
                // The subject and domain-suffix matchers are set only on API 23 and later, the
                // first level where WifiEnterpriseConfig offers these setters.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    wf.enterpriseConfig.setAltSubjectMatch(cfg.altSubjectMatch)
                    wf.enterpriseConfig.setDomainSuffixMatch(cfg.domainSuffixMatch)
                }

                //
                // CA certificate
                val caCertificateData = cfg.caCertificateData
                if (null == caCertificateData || caCertificateData.isEmpty()) {
                    // A missing or empty CA blob clears the CA certificate.
                    wf.enterpriseConfig.setCaCertificate(null)
                } else {
                    try {
                        // The bytes must hold one X.509 certificate, DER or PEM; a parse error or
                        // a different certificate type makes the method return null, so the
                        // network is not configured at all.
                        ByteArrayInputStream(caCertificateData).use { stream ->
                            val cf = CertificateFactory.getInstance("X.509")
                            wf.enterpriseConfig.setCaCertificate(cf.generateCertificate(stream) as X509Certificate)
                        }
                    } catch (e: Exception) {
                        AppLogger.log(c, Log.ERROR, "Native Wifi - Error while parsing '" + cfg.ssid + "' CA certificate:")
                        AppLogger.logException(c, e)
                        return null
                    }
                }

                //
                // User certificate
                val privateKeyData = cfg.privateKey
                // A client key is loaded only for EAP-TLS when both the key bytes and the key
                // password are present; every other case, including TLS without a key password,
                // clears the client key entry.
                if (EapMethod.TLS == cfg.eapMethod && null != privateKeyData && privateKeyData.isNotEmpty() && null != cfg.privateKeyPassword && cfg.privateKeyPassword!!.isNotEmpty()) {
                    try {
                        val passwordArray = cfg.privateKeyPassword!!.toCharArray()
                        ByteArrayInputStream(privateKeyData).use { stream ->
                            val keyStore = KeyStore.getInstance("PKCS12")
                            // The PKCS#12 store is opened with the same password later used for
                            // the key, so a wrong password throws here and the method returns
                            // null.
                            keyStore.load(stream, passwordArray)

                            //
                            //get key entry (null if none found)
                            var currentAlias: String? = null
                            // The first alias that holds a key entry is used and later aliases are
                            // ignored; if none holds a key, currentAlias stays null and the
                            // lookups or casts below throw, which the catch turns into a null
                            // result.
                            val aliases = keyStore.aliases()
                            while (aliases.hasMoreElements()) {
                                val alias = aliases.nextElement()
                                AppLogger.logDebug(c, "currentAlias: $alias")
                                if (keyStore.isKeyEntry(alias)) {
                                    AppLogger.logDebug(c, "currentAlias, isKeyEntry: true")
                                    currentAlias = alias
                                    break
                                }
                            }
                            wf.enterpriseConfig.setClientKeyEntry(
                                keyStore.getKey(currentAlias, passwordArray) as PrivateKey,
                                keyStore.getCertificate(currentAlias) as X509Certificate
                            )
                        }
                    } catch (e: Exception) {
                        AppLogger.log(c, Log.ERROR, "Native Wifi - Error while parsing '" + cfg.ssid + "' user certificate:")
                        AppLogger.logException(c, e)
                        return null
                    }
                } else {
                    wf.enterpriseConfig.setClientKeyEntry(null, null)
                }
            }
            else -> {
                // Any other security type is configured like an open network.
                wf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                wf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                wf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                wf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                wf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                wf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            }
        }

        //proxy
        val proxy = cfg.scanResult
        // No proxy settings means the proxy is cleared: below API 26 by reflection in removeProxy,
        // from API 26 through the public setHttpProxy with null.
        if (null == proxy) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                removeProxy(c, wf)
            } else {
                wf.setHttpProxy(null)
            }
        } else if (proxy.type == ConfigMode.Automatic) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                setAutomaticProxy(c, proxy, wf)
            } else {
                // From API 26 a PAC proxy is applied only when the app is complete device owner;
                // otherwise the network is saved without a proxy and no error is reported.
                if (DeviceOwnerChecker.isCompleteDeviceOwner(c)) {
                    wf.setHttpProxy(
                        ProxyInfo.buildPacProxy(
                            Uri.parse(
                                proxy.autoConfigUrl
                            )
                        )
                    )
                }
            }
        } else if (proxy.type == ConfigMode.Manual) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                setManualProxy(c, proxy, wf)
            } else {
                // Same device-owner gate for a manual host-and-port proxy on API 26 and later.
                if (DeviceOwnerChecker.isCompleteDeviceOwner(c)) {
                    wf.setHttpProxy(
                        ProxyInfo.buildDirectProxy(
                            proxy.serverAddress,
                            proxy.serverPort.toInt()
                        )
                    )
                }
            }
        }
        return wf
    }

    //
    //allow to get error message from error code
    private fun getErrorMessage(c: Context, errCode: Int): String {
        // Maps configureNetwork result codes to user text. Codes 0, 3, -1 and any unknown code
        // give an empty string, so callers append nothing after the "unable to add" message for
        // them.
        return when (errCode) {
            1 -> c.getString(R.string.exc_wifi_err_ssid_missing)
            2 -> c.getString(R.string.exc_wifi_err_creation_missing)
            4 -> c.getString(R.string.exc_wifi_err_invalid_configuration)
            5 -> c.getString(R.string.exc_wifi_err_unable_to_update_update_ux)
            6 -> c.getString(R.string.exc_wifi_err_unable_to_create_ux)
            7 -> c.getString(R.string.exc_wifi_err_wep_forbidden)
            0 -> ""
            3 -> ""
            -1 -> ""
            else -> ""
        }
    }

    //
    //find the configured Wi-Fi network with the same SSID
    private fun findExistingConfiguration(c: Context, cfg: WifiSettings): WifiConfiguration? {
        val wmgr = c.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // On API 31 and later a complete device owner searches only the networks this app created
        // (callerConfiguredNetworks); otherwise all configured networks are searched.
        val configuredWifi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && DeviceOwnerChecker.isCompleteDeviceOwner(c)) wmgr.callerConfiguredNetworks else wmgr.configuredNetworks
        if (configuredWifi.isNotEmpty()) {
            for (actualWifi in configuredWifi) {
                // Stored SSIDs carry surrounding quotes, so the plain SSID is quoted before
                // comparing, e.g. Office matches a stored "Office"; the first match wins.
                if (actualWifi.SSID == "\"" + cfg.ssid + "\"") {
                    return actualWifi
                }
            }
        }
        return null
    }

    //
    //check whether the WEP key is hexadecimal
    private fun isHexKey(key: String): Boolean {
        // A hex key has exactly 10 or 26 hexadecimal digits. Anything else means "not hex".
        if (key.length != 10 && key.length != 26) {
            return false
        }
        // Case does not matter: A1b2C3d4E5 counts as hex, while A1b2C3d4G5 or any 12-digit value
        // is quoted as ASCII by the caller.
        return key.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }
    }

    /**
     * Clears the proxy below API 26 by calling WifiConfiguration's setHttpProxy and
     * setProxySettings through reflection. Any missing class, method or enum constant lands in the
     * catch, which only logs, so buildConfiguration still returns the configuration.
     */
    @SuppressLint("PrivateApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun removeProxy(c: Context, configuration: WifiConfiguration) {
        try {
            //get ProxyInfo class
            val proxyClass = Class.forName("android.net.ProxyInfo")

            //get WifiConfiguration class
            val wifiClass = Class.forName("android.net.wifi.WifiConfiguration")

            //get WifiConfiguration.setHttpProxy(ProxyInfo p) method
            val setHttpProxyMethod = wifiClass.getDeclaredMethod("setHttpProxy", proxyClass)

            //set this method to accessible
            setHttpProxyMethod.isAccessible = true

            //get IpConfiguration class
            val ipConfigClass = Class.forName("android.net.IpConfiguration")

            //get IpConfiguration.ProxySettings
            val proxySettingsEnumType = ipConfigClass.getField("proxySettings").type

            //get WifiConfiguration.setProxySettings method
            val setProxySettingsMethod = wifiClass.getDeclaredMethod("setProxySettings", proxySettingsEnumType)

            //set this method to accesible
            setProxySettingsMethod.isAccessible = true

            //invoke setHttpProxy/setProxySettings on WifiConfiguration with appropriate parameters
            setHttpProxyMethod.invoke(configuration, ProxyInfo.buildDirectProxy("", 0))
            // The mode is set to NONE after a direct proxy with an empty host and port 0 is
            // stored; here the enum class comes from the declared type of
            // IpConfiguration.proxySettings.
            setProxySettingsMethod.invoke(configuration, java.lang.Enum.valueOf(proxySettingsEnumType as Class<out Enum<*>>, "NONE"))

            //
            //log
            AppLogger.logDebug(c, "Proxy have been successfully removed on wifi " + configuration.SSID)
        } catch (e: Exception) {
            AppLogger.log(c, Log.ERROR, "Proxy have not been removed on wifi " + configuration.SSID)
            AppLogger.logException(c, e)
        }
    }

    //
    //repair network id list
    private fun repairIdList(c: Context, newWifiList: WifiSettingsList?, policy: PolicyAdapter?) {
        // Clears the stored SSID list so every entry counts as unconfigured, then re-runs
        // applyNetworkChanges with the list in the second slot: entries without a uuid are created
        // and the stored list is rebuilt from those that succeed. With a null first argument the
        // nested run cannot request another repair. If newWifiList is null the stored list stays
        // empty.
        AppLogger.logDebug(c, "Wifi repairing id list")

        //reset list, we consider no wifi have been configured with the agent
        AppDataStore.setConfiguredWifiSsidList("")

        //simulate network add, it will create a reliable id list from the list we provided if required
        if (null != newWifiList) {
            applyNetworkChanges(c, null, newWifiList, policy)
        }
        AppLogger.logDebug(c, "Wifi id list repaired")
    }

    /**
     * Sets a PAC proxy below API 26 in the same reflective way as removeProxy; failures are only
     * logged.
     */
    @SuppressLint("PrivateApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun setAutomaticProxy(c: Context, proxy: ProxySettings, configuration: WifiConfiguration) {
        try {
            //get ProxyInfo class
            val proxyClass = Class.forName("android.net.ProxyInfo")

            //get WifiConfiguration class
            val wifiClass = Class.forName("android.net.wifi.WifiConfiguration")

            //get WifiConfiguration.setHttpProxy(ProxyInfo p) method
            val setHttpProxyMethod = wifiClass.getDeclaredMethod("setHttpProxy", proxyClass)

            //set this method to accessible
            setHttpProxyMethod.isAccessible = true

            //get IpConfiguration.ProxySettings type
            val proxySettingsEnumType = Class.forName("android.net.IpConfiguration\$ProxySettings")

            //get WifiConfiguration.setProxySettings method
            val setProxySettingsMethod = wifiClass.getDeclaredMethod("setProxySettings", proxySettingsEnumType)

            //set this method to accesible
            setProxySettingsMethod.isAccessible = true

            //invoke setHttpProxy/setProxySettings on WifiConfiguration with appropriate parameters
            setHttpProxyMethod.invoke(configuration, ProxyInfo.buildPacProxy(Uri.parse(proxy.autoConfigUrl)))
            // The PAC URL is stored first, then the mode switches to PAC; here the enum class is
            // looked up by its nested class name.
            setProxySettingsMethod.invoke(configuration, java.lang.Enum.valueOf(proxySettingsEnumType as Class<out Enum<*>>, "PAC"))

            //
            //log
            AppLogger.logDebug(c, "Automatic proxy have been successfully set on wifi " + configuration.SSID)
        } catch (e: Exception) {
            AppLogger.log(c, Log.ERROR, "Automatic proxy have not been set on wifi " + configuration.SSID)
            AppLogger.logException(c, e)
        }
    }

    /**
     * Sets a host-and-port proxy below API 26 by reflection, with the same log-only failure
     * handling.
     */
    @SuppressLint("PrivateApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun setManualProxy(c: Context, proxy: ProxySettings, configuration: WifiConfiguration) {
        try {
            //get ProxyInfo class
            val proxyClass = Class.forName("android.net.ProxyInfo")

            //get WifiConfiguration class
            val wifiClass = Class.forName("android.net.wifi.WifiConfiguration")

            //get WifiConfiguration.setHttpProxy(ProxyInfo p) method
            val setHttpProxyMethod = wifiClass.getDeclaredMethod("setHttpProxy", proxyClass)

            //set this method to accessible
            setHttpProxyMethod.isAccessible = true

            //get IpConfiguration class
            val ipConfigClass = Class.forName("android.net.IpConfiguration")

            //get IpConfiguration.ProxySettings
            val proxySettingsEnumType = ipConfigClass.getField("proxySettings").type

            //get WifiConfiguration.setProxySettings method
            val setProxySettingsMethod = wifiClass.getDeclaredMethod("setProxySettings", proxySettingsEnumType)

            //set this method to accesible
            setProxySettingsMethod.isAccessible = true

            //invoke setHttpProxy/setProxySettings on WifiConfiguration with appropriate parameters
            setHttpProxyMethod.invoke(
                configuration, ProxyInfo.buildDirectProxy(
                    proxy.serverAddress,
                    proxy.serverPort.toInt()
                )
            )
            // STATIC is the mode for a fixed host and port.
            setProxySettingsMethod.invoke(configuration, java.lang.Enum.valueOf(proxySettingsEnumType as Class<out Enum<*>>, "STATIC"))

            //
            //log
            AppLogger.logDebug(c, "Manual proxy have been successfully set on wifi " + configuration.SSID)
        } catch (e: Exception) {
            AppLogger.log(c, Log.ERROR, "Manual proxy have not been set on wifi " + configuration.SSID)
            AppLogger.logException(c, e)
        }
    }

    /**
     * Posts a notification whose tap opens EapWifiPasswordActivity with the settings object as an
     * extra, so the user can supply the password that configureNetwork lacked.
     */
    private fun promptUserPassword(c: Context, newCfg: WifiSettings) {
        val editIntent = Intent(c, EapWifiPasswordActivity::class.java)
        editIntent.action = Intent.ACTION_VIEW
        editIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        editIntent.putExtra(
            "EapWifiPasswordActivity.EXTRA_WIFI_CONFIGURATION",
            newCfg
        )
        // API 31 and later require each PendingIntent to state its mutability, hence FLAG_MUTABLE
        // there.
        val pendingIntent = PendingIntent.getActivity(
            c,
            0,
            editIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The notification id is the SSID's hash, so a second prompt for the same SSID replaces
        // the first instead of stacking.
        ServiceLocator.get(c, AppComponent::class.java).notificationSender.showNotification(
            newCfg.ssid.hashCode(),
            Message.FormattedString(R.string.notif_title_eap_wifi_password_required),
            Message.FormattedString(R.string.notif_text_eap_wifi_password_required, newCfg.ssid),
            NotificationOptionsModel(contentIntent = pendingIntent)
        )
    }

    /**
     * Adds, updates or recreates one network and returns a code: 0 done, -1 waiting for a user
     * password, 1 no SSID, 4 certificate or key unreadable, 5 add, update or removal failed, 6
     * recreation failed or policy refused, 7 WEP on API 31+. Paths that reach WifiManager write
     * the platform id, or -1, back into newCfg.uuid.
     */
    fun configureNetwork(c: Context, newCfg: WifiSettings, policy: PolicyAdapter?): Int {
        // An empty uuid becomes a non-numeric marker, so buildConfiguration reads it as id -1
        // unless an existing network with the same SSID supplies one.
        if (newCfg.uuid.isEmpty()) {
            newCfg.uuid = "configuring"
        }
        val ssid = newCfg.ssid
        if (null == ssid || ssid.isEmpty()) {
            return 1
        }
        var result = 0
        var status = -1
        val wmgr = c.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        //
        //controls
        if (null != policy && policy.isWifiManaged()) {
            // When the policy manages Wi-Fi, WifiManager is never touched: either the policy
            // applied the settings (uuid set to the SSID, result 0) or it did not (result 6).
            if (!policy.isWifiConfigApplied(newCfg)) {
                return 6
            } else {
                newCfg.uuid = ssid
                return 0
            }
        }

        //
        //debug
        AppLogger.logDebug(c, "Native Wifi - Configuring '" + ssid + "'")

        //
        //controls
        if (newCfg.securityType == WifiSecurityType.WEP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Checked before building, so WEP on API 31 and later makes no WifiManager call.
            AppLogger.log(c, Log.ERROR, "Native Wifi - '" + ssid + "' is forbidden (WEP)")
            return 7
        }

        //
        //build configuration
        val wf = buildConfiguration(c, newCfg) ?: return 4

        //
        //get originID
        val originCfg = findExistingConfiguration(c, newCfg)
        // A network already saved under the same SSID decides the id, overriding whatever the uuid
        // held.
        if (null != originCfg) {
            wf.networkId = originCfg.networkId
        }

        //
        //update/create operation
        if (wf.networkId == -1) {
            //prompt user password for EAP-TLS (only if no password specified)
            if (newCfg.securityType == WifiSecurityType.EAP && newCfg.eapMethod == EapMethod.TLS && (null == newCfg.anonymousIdentity || newCfg.anonymousIdentity!!.isEmpty())) {
                // An EAP-TLS network with no password and no existing entry is not added yet; the
                // user is asked instead, and the result -1 keeps it out of the stored SSID list.
                promptUserPassword(c, newCfg)
                status = -1 //will prompt user password to ensure wi-fi is connected
                result = -1
            } else {
                //
                //allocate new id
                AppLogger.logDebug(c, "Native Wifi - Creating '" + ssid + "'")
                // addNetwork returns the new platform id, or -1 on failure.
                status = wmgr.addNetwork(wf)
                if (status == -1) {
                    result = 5 //update/creation failed
                }
            }
        } else {
            //
            //key management modified, deleting previous config
            if (null == originCfg || originCfg.allowedKeyManagement == wf.allowedKeyManagement && originCfg.allowedAuthAlgorithms == wf.allowedAuthAlgorithms) {
                // Same key management and authentication algorithms, or no existing entry when the
                // id came only from the uuid, means an in-place update; otherwise the old entry is
                // removed and a new one added, e.g. switching from WPA-PSK to EAP recreates the
                // network.
                AppLogger.logDebug(c, "Native Wifi - Updating '" + ssid + "'")
                status = wmgr.updateNetwork(wf)
                if (status == -1) {
                    result = 5 //update failed
                }
            } else {
                AppLogger.logDebug(c, "Native Wifi - Recreating '" + ssid + "'")
                // If the old entry cannot be removed, nothing new is added and the result is 5.
                if (!wmgr.removeNetwork(originCfg.networkId)) {
                    AppLogger.log(c, Log.ERROR, "Native Wifi - Unable to delete previous wifi '" + ssid + "'")
                    status = -1
                    result = 5
                } else {
                    status = wmgr.addNetwork(wf)
                    // The recreated network gets a new id, which the connection check below and
                    // the saved uuid must use.
                    wf.networkId = status
                    if (status == -1) {
                        result = 6 //re-creation failed
                    }
                }
            }

            //
            //test connected SSID and update (if required)
            val cur = wmgr.connectionInfo
            if (null != cur) {
                // WifiInfo reports SSIDs in quotes, so it compares directly with the quoted
                // wf.SSID; when the device is on this network, enabling it with disableOthers true
                // asks the platform to connect with the new settings. The check runs only on the
                // update and recreate paths.
                if (cur.ssid == wf.SSID) {
                    wmgr.enableNetwork(wf.networkId, true)
                }
            }
        }

        //
        //save
        newCfg.uuid = status.toString()
        // The uuid set just above holds the platform id as text, e.g. "17" when updateNetwork
        // returns 17, or "-1" after a failure or a password prompt; buildConfiguration parses it
        // back on the next run, where -1 means create.
        wmgr.saveConfiguration()

        //
        //failure case
        if (result != -1) {
            if (result == 0) {
                //debug
                AppLogger.logDebug(c, "Native Wifi - '" + ssid + "' configured")
            } else {
                AppLogger.log(c, Log.ERROR, "Native Wifi - '" + ssid + "' NOT configured")
            }
        } else {
            //note for debug
            AppLogger.logDebug(c, "Native Wifi - Prompting user password for '" + ssid + "'")
        }
        // Callers treat only 0 as success.
        return result
    }

    //try to connect the wifi
    fun connectNetwork(c: Context, ssid: String): Boolean {
        // Switches to the saved network whose quoted SSID matches and waits for it to associate,
        // blocking the calling thread for up to about ten seconds.
        AppLogger.logDebug(c, "Connecting Wifi Network : $ssid")
        var wifiId = false
        val nm = c.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val list = nm.configuredNetworks
        for (i in list) {
            // Only the first match is used: disconnect, enable it with every other network
            // disabled, then reconnect.
            if (i.SSID != null && i.SSID == "\"" + ssid + "\"") {
                nm.disconnect()
                wifiId = true
                nm.enableNetwork(i.networkId, true)
                nm.reconnect()
                break
            }
        }
        if (wifiId) {
            //wait for the connection, at most 10 tries
            var i = 0
            // Polls at most ten times, one second apart (i runs 0 to 9), stopping early once Wi-Fi
            // is on and associated (networkId not -1).
            while ((!nm.isWifiEnabled || nm.connectionInfo.networkId == -1) && i <= 9) {
                SystemClock.sleep(1000)
                i++
            }
        }
        // True means a matching network was found, not that the connection came up within the
        // wait.
        return wifiId
    }

    //get SSID list
    fun getSsidList(): List<String> {
        val ssidList = AppDataStore.configuredWifiSsidList

        // Blank storage means no SSIDs and gives an empty list.
        if (!ssidList.isBlank()) {
            // Each stored name is followed by ", ", so splitting leaves a trailing empty entry,
            // e.g. "Home, Office, " gives Home, Office and an empty string.
            return ssidList.split(", ")
        }
        return ArrayList()
    }

    fun syncNetworks(
        c: Context,
        wifiList: WifiSettingsList?,
        policy: PolicyAdapter?
    ): String {
        // With no second list nothing is updated or created: each entry whose SSID is in the
        // stored list is removed, and the stored list is saved empty afterwards.
        return applyNetworkChanges(c, wifiList, null, policy)
    }

    /**
     * Removes one saved network; returns true on success or when there is nothing to remove, false
     * for an empty SSID or when WifiManager refuses.
     */
    fun removeNetwork(
        c: Context,
        deletedCfg: WifiSettings,
        policy: PolicyAdapter?
    ): Boolean {
        var result = false
        val ssid = deletedCfg.ssid
        if (null == ssid || ssid.isEmpty()) {
            return false
        }
        val wmgr = c.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        //
        //controls
        if (null != policy && policy.isWifiManaged()) {
            // Under a Wi-Fi-managing policy nothing is removed locally; the answer is whether the
            // policy allows the SSID.
            return policy.isWifiSsidAllowed(ssid)
        }
        AppLogger.logDebug(c, "Native Wifi - Removing '" + deletedCfg.ssid + "'")
        val originCfg = findExistingConfiguration(c, deletedCfg)
        // The id comes from an SSID match first, then from the uuid, e.g. uuid "12" with no match
        // gives 12; a non-numeric uuid gives -1.
        val originConfigurationId = originCfg?.networkId ?: try {
            deletedCfg.uuid.toInt()
        } catch (e: Exception) {
            -1
        }

        //no reference
        if (originConfigurationId == -1) {
            // Nothing to remove counts as success, so applyNetworkChanges reports no error for it.
            AppLogger.log(c, Log.ERROR, "Native Wifi - '" + deletedCfg.ssid + "' NOT removed (not found)")
            return true
        }

        //
        //remove
        result = wmgr.removeNetwork(originConfigurationId)
        if (result) {
            AppLogger.logDebug(c, "Native Wifi - '" + deletedCfg.ssid + "' removed")
            // The configuration is saved only after a successful removal.
            wmgr.saveConfiguration()
        } else {
            AppLogger.log(c, Log.ERROR, "Native Wifi - '" + deletedCfg.ssid + "' NOT removed")
        }
        return result
    }

    fun disableWifiIfUnused(c: Context) {
        // Turns the radio off whenever AppDataStore.isWifiAuth is false; setWifiEnabled may still
        // skip this on some devices.
        if (!AppDataStore.isWifiAuth) {
            setWifiEnabled(c, false)
        }
    }

    /**
     * Turn on/off Wi-Fi radio
     */
    fun setWifiEnabled(c: Context, turnOnOff: Boolean) {
        //skipped for Sony and Samsung devices on Android 10+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (Build.MANUFACTURER.equals(
                "sony",
                ignoreCase = true
            ) || Build.MANUFACTURER.equals("samsung", ignoreCase = true))
        ) {
            // Returns before any logging, so these devices see neither a change nor a message.
            return
        }
        AppLogger.logDebug(c, "Turning Wifi " + if (turnOnOff) "on" else "off")
        val wifiMgr = c.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        //
        //update
        var limit = 0
        // On Android 10 and later the toggle is attempted only for a complete device owner;
        // otherwise the loop is skipped and only the final state is logged.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !DeviceOwnerChecker.isCompleteDeviceOwner(c))) { //!!! ANDROID 10+ !!!
            // Retries up to nine times, 100 ms apart, so at most about 0.9 s, stopping as soon as
            // the radio reports the wanted state.
            while (wifiMgr.isWifiEnabled != turnOnOff && limit < 9) {
                wifiMgr.isWifiEnabled = turnOnOff
                SystemClock.sleep(100)
                limit++
            }
        }
        // Logs the actual radio state, which may differ from the request.
        AppLogger.logDebug(c, "Wifi is " + (if (wifiMgr.isWifiEnabled == turnOnOff) "" else "NOT ") + " turned " + (if (turnOnOff) "on" else "off"))
    }

    /**
     * Push (create/modify) or Pull (delete) a configuration.
     */
    fun applyNetworkChanges(
        c: Context,
        newWifiList: WifiSettingsList?, oldWifiList: WifiSettingsList?,
        policy: PolicyAdapter?
    ): String {
        //composite result
        val result = StringBuilder()
        // Entries of newWifiList are only compared with the stored SSID list and may be deleted;
        // entries of oldWifiList are the ones pushed to WifiManager. The returned text joins one
        // message per failed entry. requireRepair records whether any newWifiList entry lacks a
        // uuid.
        var requireRepair = false

        //
        //repair the wifi id list if an id is missing
        if (null != newWifiList) {
            // One entry without a uuid is enough to trigger the repair, and the stored SSID list
            // is read only after it is rebuilt.
            for (newCfg in newWifiList.wifiSettings) {
                if (newCfg.uuid.isNotEmpty()) {
                    continue
                }
                requireRepair = true
                break
            }
        }
        if (requireRepair) {
            repairIdList(c, newWifiList, policy)
        }
        val configuredSsids = getSsidList()

        //
        //wifi grouped by operation
        val wifiRemoveList = StringBuilder()
        // wifiRemoveList collects the SSIDs configured in this run and becomes the new stored
        // list.
        val wifiDeleteList = WifiSettingsList(ArrayList())
        val wifiUpdateList = WifiSettingsList(ArrayList())
        val wifiUpdatePreviousList = WifiSettingsList(ArrayList())
        val wifiCreateList = WifiSettingsList(ArrayList())

        //
        //splitting update list and delete list | grabbing old uuid
        newWifiList?.wifiSettings?.forEach { newCfg ->
            val ssidIndex = configuredSsids.indexOf(newCfg.ssid)
            // Only entries already in the stored list are considered. Example: stored "A, B, ",
            // newWifiList A (uuid 3) and B (uuid 5), oldWifiList A and C with C's uuid empty: A is
            // updated with uuid 3, B is deleted and C is created.
            if (ssidIndex != -1) {
                var modifiedWifi = false
                if (null != oldWifiList) {
                    for (oldCfg in oldWifiList.wifiSettings) {
                        //bind wifi
                        if (oldCfg.ssid == newCfg.ssid) {
                            // Copying the uuid hands configureNetwork the platform id and keeps
                            // the bound entry out of the create group below.
                            oldCfg.uuid = newCfg.uuid
                            wifiUpdateList.wifiSettings.add(newCfg)
                            wifiUpdatePreviousList.wifiSettings.add(oldCfg)
                            modifiedWifi = true
                            break
                        }
                    }
                }
                if (!modifiedWifi) {
                    // In the stored list but absent from oldWifiList means the network is no
                    // longer wanted.
                    wifiDeleteList.wifiSettings.add(newCfg)
                }
            }
        }

        //
        //collect the wifi without id to create
        oldWifiList?.wifiSettings?.forEach { oldCfg ->
            if (oldCfg.uuid.isEmpty()) {
                // Only entries still without a uuid are created; an oldWifiList entry that has a
                // uuid but matched nothing is neither created nor updated.
                wifiCreateList.wifiSettings.add(oldCfg)
            }
        }

        //
        //wifi configuration
        val wmgrTmp = c.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        var temporarilyEnabledWifi = false
        // The radio is switched on only when it is off and isWifiAuth is set, and the flag ensures
        // it is switched back off at the end.
        if (!wmgrTmp.isWifiEnabled && AppDataStore.isWifiAuth) {
            setWifiEnabled(c, true)
            temporarilyEnabledWifi = true
        }

        //
        // for each wifi...

        //delete
        wifiDeleteList.wifiSettings.forEach { cfg ->
            try {
                // A false return here means an empty SSID or a removal that WifiManager refused.
                if (!removeNetwork(c, cfg, policy)) {
                    result.append(
                        c.getString(
                            R.string.exc_wifi_err_unable_to_remove_wifi,
                            cfg.ssid
                        )
                    )
                    result.append(c.getString(R.string.exc_wifi_err_unable_to_update_update_ux))
                }
            } catch (e: Exception) {
                AppLogger.logDebug(c, "Error while deleting wifi " + cfg.ssid)
                AppLogger.logException(c, e)
                // Exceptions are reported with the SSID and the exception text appended.
                result.append(c.getString(R.string.exc_wifi_err_unable_to_remove_wifi))
                result.append(cfg.ssid)
                result.append(e)
            }
        }

        //update
        for (i in wifiUpdatePreviousList.wifiSettings.indices) {
            // The update group holds oldWifiList entries, which now carry the uuids taken from
            // newWifiList.
            val newCfg = wifiUpdatePreviousList.wifiSettings[i]
            try {
                val err = configureNetwork(c, newCfg, policy)
                // Only 0 counts as success; a -1 from a pending password prompt is reported as a
                // failure with an empty reason, and the SSID is left out of the stored list.
                if (err == 0) {
                    // Successful SSIDs build the next stored list, so deleted and failed ones drop
                    // out of it; the trailing ", " matches what getSsidList splits on.
                    wifiRemoveList.append(newCfg.ssid)
                    wifiRemoveList.append(", ")
                } else {
                    result.append(c.getString(R.string.exc_wifi_err_unable_to_add_wifi, newCfg.ssid))
                    result.append(getErrorMessage(c, err))
                }
            } catch (e: Exception) {
                AppLogger.log(c, Log.ERROR, "Error while updating wifi '" + newCfg.ssid + "'")
                AppLogger.logException(c, e)
                result.append(c.getString(R.string.exc_wifi_err_unable_to_add_wifi, newCfg.ssid))
                result.append(e)
            }
        }

        //create
        for (newCfg in wifiCreateList.wifiSettings) {
            try {
                // Same handling as the update group, for entries that had no uuid.
                val err = configureNetwork(c, newCfg, policy)
                if (err == 0) {
                    wifiRemoveList.append(newCfg.ssid)
                    wifiRemoveList.append(", ")
                } else {
                    result.append(c.getString(R.string.exc_wifi_err_unable_to_add_wifi, newCfg.ssid))
                    result.append(getErrorMessage(c, err))
                }
            } catch (e: Exception) {
                AppLogger.log(c, Log.ERROR, "Error while creating wifi '" + newCfg.ssid + "'")
                AppLogger.logException(c, e)
                result.append(c.getString(R.string.exc_wifi_err_unable_to_add_wifi, newCfg.ssid))
                result.append(e)
            }
        }

        //
        //save to store
        AppDataStore.setConfiguredWifiSsidList(wifiRemoveList.toString())
        // Switches the radio back off only if this run turned it on.
        if (temporarilyEnabledWifi) {
            setWifiEnabled(c, false)
        }
        // Empty text means no step recorded an error.
        return result.toString()
    }
}
