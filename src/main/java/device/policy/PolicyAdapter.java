/*
 * Declares the device-policy operations that callers invoke without knowing which backend runs
 * them. FallbackPolicyAdapter forwards them to devicepolicy.control managers and
 * PrimaryPolicyAdapter forwards them to app.enterprise helpers. Most methods return a String from
 * the backend; others return int codes, booleans, a resource id or a Pair, and reset returns
 * nothing. Neither implementation keeps state beyond its Context, so no call order is required.
 */
package device.policy;

import app.activesync.ActiveSyncConfiguration;
import app.activesync.ApnConfiguration;
import app.activesync.ApplicationControl;
import app.activesync.CommonRestrictions;
import app.activesync.ProxySettings;
import app.activesync.VpnSettings;
import app.activesync.WifiSettings;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import app.kiosk.model.ApplicationPermissions;

import com.midevan.clientmdm.domain.models.ApplicationModel;

import java.util.List;

public interface PolicyAdapter {
    /**
     * Both implementations require kioskID to be non-null. PrimaryPolicyAdapter returns null when
     * the API level is below 5, and FallbackPolicyAdapter returns an empty string.
     */
    String buildKioskConfig(String kioskID, boolean appSwitchButton, boolean backButton, boolean homeKey, boolean backKey, boolean recentApps, boolean statusBar, boolean navigationBar, boolean systemBar, boolean callButton, boolean powerKey, boolean allowConfigChanges, boolean fullManager, boolean zoomPad, boolean securityMenu, boolean preventUninstall, boolean wifiSettings, boolean mobileSettings, boolean soundSettings, boolean airSettings, boolean notificationPanel, boolean transferDownload, boolean deviceSettings, boolean notSuspendKiosk, List<String> list);

    /**
     * Both implementations accept a null configuration and substitute an empty APN list before
     * applying it.
     */
    Pair<String, String> buildTokenPair(ApnConfiguration apnConfiguration, String name);

    String buildNotificationText(Context context, List<? extends ApnConfiguration> list);

    boolean installFromUri(String name, Uri uri, byte[] bytes);

    int getAppSettingType(ActiveSyncConfiguration activeSyncConfiguration);

    int getAppSettingValue(ActiveSyncConfiguration activeSyncConfiguration, String name);

    String getAdvancedPolicy(boolean status);

    String getApiLevelString();

    String getAppControlPolicy(ApplicationControl applicationControl);

    String getAppDetails(String applicationId);

    String getAppPackageInfo(String applicationId);

    String getApplicationControlString(ApplicationControl applicationControl);

    String getApplicationInstallString(ApplicationModel applicationModel);

    String getApplicationRule(String applicationId, String name);

    String getApplicationsList(String[] applications);

    String getDeviceModel();

    String getEnrollmentUrl(boolean enabled);

    String getFirewallRule(boolean screenSleep);

    String getLockedApp(String name, boolean enabled);

    String getPasswordPolicy();

    String getPermissionMessage(String applicationId, ApplicationPermissions applicationPermissions);

    String getProxyConfig(ProxySettings proxySettings);

    /**
     * PrimaryPolicyAdapter may return null when no current restrictions are available, so callers
     * must handle null.
     */
    CommonRestrictions getRestrictions();

    String getRestrictionLabel();

    String getRestrictionsDiff(CommonRestrictions commonRestrictions);

    String getRestrictionsString(CommonRestrictions commonRestrictions);

    String getStatusMessage(boolean allowConfigChanges, boolean systemBar);

    int getStringResId();

    String getUnlockSetting(boolean status);

    String getWifiStatus(boolean status);

    boolean hasLicenseKey();

    boolean isAppSettingApplied(ActiveSyncConfiguration activeSyncConfiguration);

    boolean isApiLevel26OrNewer();

    boolean isApiLevel5OrNewer();

    /**
     * Both implementations compute this as apkAllowed AND format is APK.
     */
    boolean isApkFormatAllowed(boolean allowApk, ApplicationModel.Format format);

    boolean isCertificateAllowed(String name, Uri uri);

    boolean isDeviceOwnerActive();

    /**
     * Both implementations compute this as NOT apkAllowed OR format is APK.
     */
    boolean isFormatAllowedForInstall(boolean apkAllowed, ApplicationModel.Format format);

    boolean isSupportedOnDevice();

    boolean isWifiConfigApplied(WifiSettings wifiSettings);

    /**
     * True when this backend configures Wi-Fi networks itself, so NativeWifi leaves them to it.
     */
    boolean isWifiManaged();

    boolean isWifiSsidAllowed(String ssid);

    String installVpn(VpnSettings vpnSettings);

    String queryDeviceId();

    String removeVpn(VpnSettings vpnSettings);

    void reset();
}
