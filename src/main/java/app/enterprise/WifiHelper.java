/*
 * Adds, updates and removes Wi-Fi networks through the Knox WifiPolicy, keyed by SSID.
 * configureWifiNetwork looks up any stored profile for the SSID and derives certificate alias
 * names. It passes both to buildAdminProfile, which copies WifiProfile fields into that profile or
 * a new one before setWifiProfile saves it. Both public methods return true only when the policy
 * call reports success, and on a SecurityException they log it and return false.
 */
package app.enterprise;

import android.content.Context;
import android.util.Log;

import app.core.AppLogger;

import kotlin.jvm.internal.Intrinsics;

import app.kiosk.model.CertificateInfo2;

import app.settings.WifiProfile;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.net.wifi.WifiAdminProfile;
import com.samsung.android.knox.net.wifi.WifiPolicy;

public final class WifiHelper {
    public static final WifiHelper instance = new WifiHelper();

    private WifiHelper() {
    }

    /**
     * A profile passed in is filled in place, so fields not written here keep their stored values.
     * A null profile is replaced by a new WifiAdminProfile.
     */
    private final WifiAdminProfile buildAdminProfile(WifiProfile samsungWifiNetwork, WifiAdminProfile profile, String caCertificate, String clientCertification) {
        String label;
        if (profile == null) {
            profile = new WifiAdminProfile();
        }
        profile.ssid = samsungWifiNetwork.getSsid();
        // The identity value goes to wepKey1 with key index 1 for WEP networks, and to psk for
        // every other type, EAP included.
        if (samsungWifiNetwork.getSecurityType() == WifiProfile.SecurityType.WEP) {
            profile.wepKey1 = samsungWifiNetwork.getIdentity();
            profile.wepKeyId = 1;
        } else {
            profile.psk = samsungWifiNetwork.getIdentity();
        }
        // For EAP the security string is the EAP method label; otherwise it is the security type
        // label. A null method, type or label falls back to the matching NONE label.
        if (samsungWifiNetwork.getSecurityType() == WifiProfile.SecurityType.EAP) {
            WifiProfile.EapMethod eapMethod = samsungWifiNetwork.getEapMethod();
            if (eapMethod != null) {
                label = eapMethod.getLabel();
                if (label == null) {
                    label = WifiProfile.EapMethod.NONE.getLabel();
                }
            } else {
                label = WifiProfile.EapMethod.NONE.getLabel();
            }
            profile.security = label;
        } else {
            WifiProfile.SecurityType security = samsungWifiNetwork.getSecurityType();
            if (security != null) {
                label = security.getLabel();
                if (label == null) {
                    label = WifiProfile.SecurityType.NONE.getLabel();
                }
            } else {
                label = WifiProfile.SecurityType.NONE.getLabel();
            }
            profile.security = label;
        }
        WifiProfile.Phase2Method phase2Method = samsungWifiNetwork.getPhase2Method();
        String label2 = phase2Method != null ? phase2Method.getLabel() : null;
        if (label2 == null) {
            label2 = WifiProfile.Phase2Method.PHASE2_NONE.getLabel();
        }
        profile.phase2 = label2;
        profile.userIdentity = samsungWifiNetwork.getWepKey();
        profile.password = samsungWifiNetwork.getEapPassword();
        profile.anonymousIdentity = samsungWifiNetwork.getPsk();
        // Proxy fields are written only when getPrivateKeyPassword is non-null. Any value other
        // than "Manual" or "Automatic", such as "None", gives state 0 but still copies the
        // hostname, PAC URL and port.
        if (samsungWifiNetwork.getPrivateKeyPassword() != null) {
            String privateKeyPassword = samsungWifiNetwork.getPrivateKeyPassword();
            // 1 = manual proxy, 2 = automatic proxy, 0 = no proxy
            profile.proxyState = Intrinsics.areEqual(privateKeyPassword, "Manual") ? 1 : Intrinsics.areEqual(privateKeyPassword, "Automatic") ? 2 : 0;
            profile.proxyHostname = samsungWifiNetwork.getClientKey();
            profile.proxyPacUrl = samsungWifiNetwork.getClientKeyPassword();
            profile.proxyPort = samsungWifiNetwork.getPriority();
        }
        // An empty alias leaves the certificate field as it was, so an update keeps a stored
        // profile's certificate.
        if (caCertificate.length() > 0) {
            profile.caCertificate = caCertificate;
        }
        if (clientCertification.length() > 0) {
            profile.clientCertification = clientCertification;
        }
        return profile;
    }

    /**
     * Removes only an SSID that WifiPolicy already lists. An unknown SSID is logged and returns
     * false without calling removeNetworkConfiguration.
     */
    public final boolean removeWifiNetwork(Context context, String ssid) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(ssid, "ssid");
        WifiPolicy wifiPolicy = EnterpriseDeviceManager.getInstance(context).getWifiPolicy();
        boolean removed = false;
        try {
            AppLogger.logDebug(context, "Samsung Wifi - Removing " + ssid);
            if (wifiPolicy.getNetworkSSIDList().contains(ssid)) {
                removed = wifiPolicy.removeNetworkConfiguration(ssid);
                AppLogger.logDebug(context, "Samsung Wifi - " + ssid + " was" + (removed ? "" : " NOT") + " removed");
            } else {
                AppLogger.logDebug(context, "Samsung Wifi - Unable to remove " + ssid + " (not found)");
            }
            return removed;
        } catch (SecurityException e) {
            AppLogger.log(context, Log.ERROR, "Samsung Wifi - SecurityException while removing " + ssid + ":");
            AppLogger.logException(context, e);
            return removed;
        }
    }

    public final boolean configureWifiNetwork(Context context, WifiProfile samsungWifiNetwork) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(samsungWifiNetwork, "samsungWifiNetwork");
        EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        boolean configured = false;
        try {
            AppLogger.logDebug(context, "Samsung Wifi - Configuring " + samsungWifiNetwork.getSsid());
            // When a profile for this SSID is already stored, it is updated in place instead of
            // replaced.
            WifiAdminProfile currentWifiProfile = enterpriseDeviceManager.getWifiPolicy().getWifiProfile(samsungWifiNetwork.getSsid());
            if (currentWifiProfile != null) {
                CharSequence charSequence = currentWifiProfile.caCertificate;
                if (!(charSequence == null || charSequence.length() == 0)) {
                    AppLogger.logDebug(context, "Samsung Wifi - Removing CA certificate of " + samsungWifiNetwork.getSsid());
                    CertificateInfo2 certificateInfo = new CertificateInfo2();
                    certificateInfo.setFormat(2);
                    certificateInfo.setSubjectCommonName(currentWifiProfile.caCertificate);
                }
                CharSequence charSequence2 = currentWifiProfile.clientCertification;
                if (!(charSequence2 == null || charSequence2.length() == 0)) {
                    AppLogger.logDebug(context, "Samsung Wifi - Removing User certificate of " + samsungWifiNetwork.getSsid());
                    CertificateInfo2 certificateInfo2 = new CertificateInfo2();
                    certificateInfo2.setFormat(1);
                    certificateInfo2.setSubjectCommonName(currentWifiProfile.clientCertification);
                }
            }
            String str = "";
            // Only the presence of CA bytes is checked. A non-empty array gives an alias, so SSID
            // "Lobby" gives "pushmanagercacertLobby", while null or zero-length bytes leave the
            // alias empty.
            byte[] caCertificate = samsungWifiNetwork.getCaCertificate();
            if (caCertificate != null) {
                byte[] caCertificate2 = samsungWifiNetwork.getCaCertificate();
                Intrinsics.checkNotNull(caCertificate2);
                if (!(caCertificate2.length == 0)) {
                    str = "pushmanagercacert" + samsungWifiNetwork.getSsid();
                }
            }
            String str2 = "";
            String str3 = str2;
            // The client alias follows the same rule, using the "pushmanagerclientcert" prefix.
            if (samsungWifiNetwork.getClientCertificate() != null) {
                byte[] clientCertificate = samsungWifiNetwork.getClientCertificate();
                Intrinsics.checkNotNull(clientCertificate);
                if (!(clientCertificate.length == 0)) {
                    str3 = "pushmanagerclientcert" + samsungWifiNetwork.getSsid();
                }
            }
            WifiAdminProfile buildAdminProfile = buildAdminProfile(samsungWifiNetwork, currentWifiProfile, str, str3);
            // The boolean from setWifiProfile is the method's result. str2 is still empty at this
            // point, so the log reads "was configured" on success.
            configured = enterpriseDeviceManager.getWifiPolicy().setWifiProfile(buildAdminProfile);
            AppLogger.logDebug(context, "Samsung Wifi - " + samsungWifiNetwork.getSsid() + " was" + (!configured ? " NOT" : str2) + " configured");
            return configured;
        } catch (SecurityException e) {
            // configured is set only by setWifiProfile, so an exception before or during that call
            // returns false.
            AppLogger.log(context, Log.ERROR, "Samsung Wifi - SecurityException while configuring " + samsungWifiNetwork.getSsid() + ": ");
            AppLogger.logException(context, e);
            return configured;
        }
    }
}
