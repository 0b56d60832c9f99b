/*
 * Implements PolicyAdapter on top of the app.enterprise helpers for Knox SDK queries,
 * restrictions, kiosk, APN, Wi-Fi, VPN, proxy, Exchange accounts, bookmarks and application
 * control. Each call converts its domain object to the helper's type and forwards it with the
 * stored Context. Kiosk launch and safe-mode control depend on the API level reported by
 * KnoxSdkHelper: kiosk launch needs level 5 and safe mode needs level 6, and both return null
 * otherwise. hasLicenseKey reads the premium key from AppDataStore. Three public kiosk methods
 * outside the interface forward directly to KioskHelper.
 */
package device.policy;

import app.activesync.ActiveSyncConfiguration;
import app.activesync.ApnConfiguration;
import app.activesync.ApplicationControl;
import app.activesync.CommonRestrictions;
import app.activesync.ProxySettings;
import app.activesync.VpnSettings;
import app.activesync.WifiSettings;
import app.enterprise.AppControlHelper;
import app.enterprise.ApnHelper;
import app.enterprise.BookmarkHelper;
import app.enterprise.DeviceAdminProvider;
import app.enterprise.ExchangeAccountHelper;
import app.enterprise.KioskHelper;
import app.enterprise.KnoxSdkHelper;
import app.enterprise.ProxyHelper;
import app.enterprise.SamsungRestrictionManager;
import app.enterprise.VpnInstaller;
import app.enterprise.WifiHelper;
import app.kiosk.model.ApplicationPermissions;
import app.prefs.AppDataStore;
import app.settings.ApnList;
import app.settings.SamsungRestrictions;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.ApplicationModel;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

import java.util.List;

public final class PrimaryPolicyAdapter implements PolicyAdapter {
    /**
     * Passed to every helper call and used for resource lookup.
     */
    private final Context context;

    public PrimaryPolicyAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public String queryDeviceId() {
        // Calls KioskHelper.quitKioskMode and returns its String result.
        return KioskHelper.instance.quitKioskMode(this.context);
    }

    @Override
    public String removeVpn(VpnSettings vpnToDelete) {
        Intrinsics.checkNotNullParameter(vpnToDelete, "vpnToDelete");
        // Converts the settings with toVpnProfile, as installVpn does. Unlike installVpn, no
        // DeviceAdminReceiver is passed on removal.
        return VpnInstaller.INSTANCE.removeVpn(this.context, vpnToDelete.toVpnProfile());
    }

    @Override
    public String getPermissionMessage(String applicationId, ApplicationPermissions perms) {
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
        Intrinsics.checkNotNullParameter(perms, "perms");
        String string = context.getString(R.string.app_status_kiosk_mode_device_owner);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    @Override
    public boolean isWifiConfigApplied(WifiSettings wifiSettings) {
        Intrinsics.checkNotNullParameter(wifiSettings, "wifiSettings");
        // The boolean comes straight from WifiHelper.configureWifiNetwork after converting the
        // settings with toWifiProfile.
        return WifiHelper.instance.configureWifiNetwork(context, wifiSettings.toWifiProfile());
    }

    @Override
    public boolean isApkFormatAllowed(boolean apkAllowed, ApplicationModel.Format format) {
        Intrinsics.checkNotNullParameter(format, "format");
        return apkAllowed && format == ApplicationModel.Format.APK;
    }

    @Override
    public String installVpn(VpnSettings vpnToInstall) {
        Intrinsics.checkNotNullParameter(vpnToInstall, "vpnToInstall");
        VpnInstaller vpnInstaller = VpnInstaller.INSTANCE;
        Context context = this.context;
        DeviceAdminReceiver deviceAdminReceiver = new DeviceAdminReceiver();
        // Configures the VPN through VpnInstaller.configureVpn with the converted profile and a
        // new receiver.
        return vpnInstaller.configureVpn(context, vpnToInstall.toVpnProfile(), deviceAdminReceiver);
    }

    @Override
    public boolean installFromUri(String name, Uri uri, byte[] bytes) {
        // Passes name, uri and the byte array to BookmarkHelper.addBookmark. isCertificateAllowed
        // uses the matching deleteBookmark.
        return BookmarkHelper.INSTANCE.addBookmark(this.context, name, uri, bytes);
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isSupportedOnDevice() {
        return false;
    }

    @Override
    public String getEnrollmentUrl(boolean enabled) {
        // Forwards the flag to the restriction manager's setMultiUserAllowed, which takes no
        // receiver here.
        return SamsungRestrictionManager.INSTANCE.setMultiUserAllowed(this.context, enabled);
    }

    @Override
    public boolean isAppSettingApplied(ActiveSyncConfiguration asConfiguration) {
        Intrinsics.checkNotNullParameter(asConfiguration, "asConfiguration");
        // Checks for an existing Exchange account using the toSettings conversion. saveAccount and
        // deleteAccount below use the same conversion.
        return ExchangeAccountHelper.INSTANCE.accountExists(this.context, asConfiguration.toSettings());
    }

    @Override
    public String getUnlockSetting(boolean enabled) {
        // Forwards the flag to setPhoneCallAllowed and returns its String.
        return SamsungRestrictionManager.INSTANCE.setPhoneCallAllowed(this.context, enabled);
    }

    @Override
    public String getAppControlPolicy(ApplicationControl applicationControl) {
        // A null ApplicationControl is passed on as null to cleanLists instead of being rejected.
        return AppControlHelper.INSTANCE.cleanLists(this.context, applicationControl != null ? applicationControl.toEntity() : null);
    }

    @Override
    public String getApplicationRule(String applicationId, String name) {
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
        return null;
    }

    @Override
    public int getAppSettingValue(ActiveSyncConfiguration asConfiguration, String name) {
        Intrinsics.checkNotNullParameter(asConfiguration, "asConfiguration");
        // Saves the account with the converted settings and name, and returns the helper's int
        // code.
        return ExchangeAccountHelper.INSTANCE.saveAccount(this.context, asConfiguration.toSettings(), name);
    }

    @Override
    public CommonRestrictions getRestrictions() {
        SamsungRestrictions samsungRestrictions = SamsungRestrictionManager.INSTANCE.currentRestrictions(this.context);
        // When the manager reports no current restrictions, this method returns null instead of an
        // empty CommonRestrictions.
        if (samsungRestrictions != null) {
            return new CommonRestrictions(samsungRestrictions);
        }
        return null;
    }

    @Override
    public String getProxyConfig(ProxySettings proxy) {
        Intrinsics.checkNotNullParameter(proxy, "proxy");
        // The proxy settings are converted to a SOCKS proxy configuration before
        // ProxyHelper.setProxy. getRestrictionLabel clears the proxy again.
        return ProxyHelper.instance.setProxy(this.context, proxy.toSocksProxyConfig());
    }

    @Override
    public boolean isApiLevel26OrNewer() {
        // True on Android 8.0 (API 26, Build.VERSION_CODES.O) and later, for example false at
        // SDK_INT 25.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    @Override
    public boolean hasLicenseKey() {
        // True only when the stored premium key has at least one character.
        return AppDataStore.INSTANCE.getPremiumLicenseKey().length() > 0;
    }

    /**
     * Public but not part of PolicyAdapter, so callers need the concrete type. Forwards to
     * KioskHelper.allowEdgeScreen.
     */
    public String getKioskStatus(boolean status) {
        return KioskHelper.instance.allowEdgeScreen(this.context, status);
    }

    public String getKioskOptions(boolean status, boolean isFirstSetting, boolean isLastSetting) {
        // The isFirstSetting and isLastSetting flags go to allowHardwareKeys unchanged alongside
        // status.
        return KioskHelper.instance.allowHardwareKeys(this.context, status, isFirstSetting, isLastSetting);
    }

    public String getKioskMode(boolean status) {
        // Forwards the flag to KioskHelper.allowMultiWindow and returns its String.
        return KioskHelper.instance.allowMultiWindow(this.context, status);
    }

    @Override
    public boolean isWifiManaged() {
        // Returns true here, while FallbackPolicyAdapter returns false.
        return true;
    }

    @Override
    public boolean isWifiSsidAllowed(String ssid) {
        Intrinsics.checkNotNullParameter(ssid, "ssid");
        // Removes the network with this SSID through WifiHelper and returns whether the helper
        // reports success.
        return WifiHelper.instance.removeWifiNetwork(this.context, ssid);
    }

    @Override
    public String getRestrictionsString(CommonRestrictions newRestrictions) {
        Intrinsics.checkNotNullParameter(newRestrictions, "newRestrictions");
        SamsungRestrictionManager samsungRestrictionManager = SamsungRestrictionManager.INSTANCE;
        Context context = this.context;
        // Converts the restrictions with toExtendedRestrictions, not the basic form used by the
        // fallback, and then applies them with a new receiver.
        SamsungRestrictions extendedRestrictions = newRestrictions.toExtendedRestrictions();
        DeviceAdminReceiver deviceAdminReceiver = new DeviceAdminReceiver();
        return samsungRestrictionManager.applyRestrictions(context, extendedRestrictions, deviceAdminReceiver);
    }

    @Override
    public String getAppPackageInfo(String applicationId) {
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
        return null;
    }

    @Override
    public boolean isFormatAllowedForInstall(boolean apkAllowed, ApplicationModel.Format format) {
        Intrinsics.checkNotNullParameter(format, "format");
        return !apkAllowed || format == ApplicationModel.Format.APK;
    }

    @Override
    public int getAppSettingType(ActiveSyncConfiguration asConfiguration) {
        Intrinsics.checkNotNullParameter(asConfiguration, "asConfiguration");
        // Deletes the account through ExchangeAccountHelper and returns its int code.
        return ExchangeAccountHelper.INSTANCE.deleteAccount(this.context, asConfiguration.toSettings());
    }

    @Override
    public boolean isCertificateAllowed(String name, Uri uri) {
        return BookmarkHelper.INSTANCE.deleteBookmark(this.context, name, uri);
    }

    @Override
    public String getApplicationControlString(ApplicationControl applicationControl) {
        Intrinsics.checkNotNullParameter(applicationControl, "applicationControl");
        // The control settings are converted with toEntity, the same conversion
        // getAppControlPolicy uses.
        return AppControlHelper.INSTANCE.applyApplicationControl(this.context, applicationControl.toEntity());
    }

    @Override
    public String getStatusMessage(boolean systemBarsDisabled, boolean statusBarDisabled) {
        return "";
    }

    @Override
    public String getApplicationInstallString(ApplicationModel application) {
        Intrinsics.checkNotNullParameter(application, "application");
        AppControlHelper appControlHelper = AppControlHelper.INSTANCE;
        Context context = this.context;
        // Builds the install object from the model with constructApplication and this context,
        // then installs it through AppControlHelper.
        return appControlHelper.installApplication(context, application.constructApplication(context));
    }

    @Override
    public String getLockedApp(String name, boolean enabled) {
        // Delegates to ApnHelper.removeApns with the name and flag unchanged, and without a
        // receiver.
        return ApnHelper.INSTANCE.removeApns(this.context, name, enabled);
    }

    @Override
    public boolean isDeviceOwnerActive() {
        return false;
    }

    @Override
    public String buildNotificationText(Context context, List<? extends ApnConfiguration> apnSettings) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    @Override
    public String getApplicationsList(String[] applications) {
        Intrinsics.checkNotNullParameter(applications, "applications");
        // Removes every listed application in a single AppControlHelper call.
        return AppControlHelper.INSTANCE.removeApplications(this.context, applications);
    }

    @Override
    public String getFirewallRule(boolean screenSleep) {
        return "";
    }

    @Override
    public int getStringResId() {
        // Returns a fixed string resource id, which differs from the fallback adapter's.
        return R.string.no_license;
    }

    @Override
    public String getPasswordPolicy() {
        // Returns the serial-number string provided by KnoxSdkHelper.
        return KnoxSdkHelper.INSTANCE.getSerialNumber2(this.context);
    }

    @Override
    public String getApiLevelString() {
        // Converts the integer API level to text, for example 5 becomes "5".
        return String.valueOf(KnoxSdkHelper.INSTANCE.getApiLevel(this.context));
    }

    @Override
    public String buildKioskConfig(String kioskID, boolean appSwitchButton, boolean backButton, boolean homeKey, boolean backKey, boolean recentApps, boolean statusBar, boolean navigationBar, boolean systemBar, boolean callButton, boolean powerKey, boolean allowConfigChanges, boolean fullManager, boolean zoomPad, boolean securityMenu, boolean preventUninstall, boolean wifiSettings, boolean mobileSettings, boolean soundSettings, boolean airSettings, boolean notificationPanel, boolean transferDownload, boolean deviceSettings, boolean notSuspendKiosk, List<String> apps) {
        Intrinsics.checkNotNullParameter(kioskID, "kioskID");
        KnoxSdkHelper knoxSdkHelper = KnoxSdkHelper.INSTANCE;
        // Kiosk mode is launched only at API level 5 or above. Below that, nothing is called and
        // the method falls through to return null.
        if (knoxSdkHelper.getApiLevel(this.context) >= 5) {
            KioskHelper kioskHelper = KioskHelper.instance;
            Context context = this.context;
            // the home key flag is only passed on below API level 6
            return kioskHelper.launchKioskMode(context, kioskID, appSwitchButton, backButton, homeKey && knoxSdkHelper.getApiLevel(context) < 6, backKey, recentApps, statusBar, navigationBar, systemBar, callButton, powerKey, allowConfigChanges, fullManager, zoomPad);
        }
        return null;
    }

    @Override
    public String getRestrictionLabel() {
        return ProxyHelper.instance.clearProxy(this.context);
    }

    @Override
    public Pair<String, String> buildTokenPair(ApnConfiguration apnConfiguration, String name) {
        ApnList apnList;
        // A null configuration, or a null toSyncConfiguration result, is replaced by an empty
        // ApnList so that applyApnList always gets a list.
        if (apnConfiguration == null || (apnList = apnConfiguration.toSyncConfiguration()) == null) {
            apnList = new ApnList();
        }
        return ApnHelper.INSTANCE.applyApnList(this.context, apnList, name);
    }

    @Override
    public String getAppDetails(String applicationId) {
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
        // Removes a single application by id through AppControlHelper.removeApplication.
        return AppControlHelper.INSTANCE.removeApplication(this.context, applicationId);
    }

    @Override
    public String getRestrictionsDiff(CommonRestrictions oldRestrictions) {
        Intrinsics.checkNotNullParameter(oldRestrictions, "oldRestrictions");
        SamsungRestrictionManager samsungRestrictionManager = SamsungRestrictionManager.INSTANCE;
        Context context = this.context;
        SamsungRestrictions extendedRestrictions = oldRestrictions.toExtendedRestrictions();
        DeviceAdminReceiver deviceAdminReceiver = new DeviceAdminReceiver();
        // Uses the same extended conversion as getRestrictionsString, but calls
        // removeRestrictions.
        return samsungRestrictionManager.removeRestrictions(context, extendedRestrictions, deviceAdminReceiver);
    }

    @Override
    public String getWifiStatus(boolean status) {
        // Forwards the flag to DeviceAdminProvider.setAdminRemovable and returns its String.
        return DeviceAdminProvider.instance.setAdminRemovable(this.context, status);
    }

    @Override
    public boolean isApiLevel5OrNewer() {
        // Compares the Knox API level, not the Android SDK level, with 5. For example, level 4
        // gives false.
        return KnoxSdkHelper.INSTANCE.getApiLevel(this.context) >= 5;
    }

    @Override
    public String getDeviceModel() {
        // Delegates to AppControlHelper.killActiveApplications and returns its String.
        return AppControlHelper.INSTANCE.killActiveApplications(this.context);
    }

    @Override
    public String getAdvancedPolicy(boolean status) {
        // Safe-mode control needs API level 6. At level 5, for example, no call is made and the
        // method returns null.
        if (KnoxSdkHelper.INSTANCE.getApiLevel(this.context) >= 6) {
            return SamsungRestrictionManager.INSTANCE.setSafeModeAllowed(this.context, status);
        }
        return null;
    }
}
