/*
 * Implements PolicyAdapter by handing part of the calls to singleton managers in
 * devicepolicy.control: PolicyController, AppControlManager, EasAccountManager,
 * ScreenPolicyManager, ApnManager and AndroidVersion. Each hand-off passes the stored Context and,
 * for most calls, a new DeviceAdminReceiver, then returns the manager's result unchanged. Domain
 * objects are converted first: CommonRestrictions to basic restrictions, ActiveSyncConfiguration
 * to a profile, ApplicationControl to a schema. Many other methods do no work and return fixed
 * values such as empty strings, null or false, and hasLicenseKey returns true. The Context is the
 * only state kept, so calls can come in any order.
 */
package device.policy;

import app.activesync.ActiveSyncConfiguration;
import app.activesync.ApnConfiguration;
import app.activesync.ApplicationControl;
import app.activesync.CommonRestrictions;
import app.activesync.ProxySettings;
import app.activesync.VpnSettings;
import app.activesync.WifiSettings;
import app.kiosk.model.ApplicationPermissions;
import app.profile.ApnProfileList;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.ApplicationModel;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

import java.util.List;

import devicepolicy.control.AndroidVersion;
import devicepolicy.control.ApnManager;
import devicepolicy.control.AppControlManager;
import devicepolicy.control.EasAccountManager;
import devicepolicy.control.PolicyController;
import devicepolicy.control.ScreenPolicyManager;

public final class FallbackPolicyAdapter implements PolicyAdapter {
    /**
     * Kept for the adapter's lifetime and used by every manager call and by the resource lookup in
     * getPermissionMessage.
     */
    private final Context context;

    public FallbackPolicyAdapter(Context context) {
        // The Kotlin intrinsic throws at construction if context is null, so later methods use the
        // field without checking it.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public String queryDeviceId() {
        return "";
    }

    @Override
    public String removeVpn(VpnSettings vpnToDelete) {
        Intrinsics.checkNotNullParameter(vpnToDelete, "vpnToDelete");
        return "";
    }

    @Override
    public String getPermissionMessage(String applicationId, ApplicationPermissions perms) {
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
        Intrinsics.checkNotNullParameter(perms, "perms");
        // The application id and permissions are only null-checked, so every call returns the same
        // localized resource text.
        String string = context.getString(R.string.app_status_kiosk_mode_device_owner);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    @Override
    public boolean isWifiConfigApplied(WifiSettings wifiSettings) {
        Intrinsics.checkNotNullParameter(wifiSettings, "wifiSettings");
        return false;
    }

    @Override
    public boolean isApkFormatAllowed(boolean apkAllowed, ApplicationModel.Format format) {
        Intrinsics.checkNotNullParameter(format, "format");
        // True only when both conditions hold. For example, apkAllowed=false with an APK format
        // gives false, and apkAllowed=true with a non-APK format also gives false.
        return apkAllowed && format == ApplicationModel.Format.APK;
    }

    @Override
    public String installVpn(VpnSettings vpnToInstall) {
        Intrinsics.checkNotNullParameter(vpnToInstall, "vpnToInstall");
        return "";
    }

    @Override
    public boolean installFromUri(String name, Uri uri, byte[] bytes) {
        return false;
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
        PolicyController policyController = PolicyController.INSTANCE;
        Context context = this.context;
        DeviceAdminReceiver deviceAdminReceiver = new DeviceAdminReceiver();
        // Forwards the flag to PolicyController.setMultiUserAllowed and returns its String
        // unchanged. A new receiver object is built on every call.
        return policyController.setMultiUserAllowed(context, enabled, deviceAdminReceiver);
    }

    @Override
    public boolean isAppSettingApplied(ActiveSyncConfiguration asConfiguration) {
        Intrinsics.checkNotNullParameter(asConfiguration, "asConfiguration");
        return false;
    }

    @Override
    public String getUnlockSetting(boolean enabled) {
        return "";
    }

    @Override
    public String getAppControlPolicy(ApplicationControl applicationControl) {
        // Calls AppControlManager.clearAppControl with the context and a new receiver, and passes
        // the resulting String back as is.
        return AppControlManager.instance.clearAppControl(this.context, new DeviceAdminReceiver());
    }

    @Override
    public String getApplicationRule(String applicationId, String name) {
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
        return null;
    }

    @Override
    public int getAppSettingValue(ActiveSyncConfiguration asConfiguration, String name) {
        Intrinsics.checkNotNullParameter(asConfiguration, "asConfiguration");
        EasAccountManager easAccountManager = EasAccountManager.instance;
        Context context = this.context;
        // Converts the configuration with toProfile and passes it, together with name, to
        // addEasAccount. name goes through without a null check, and the int result is returned
        // directly.
        return easAccountManager.addEasAccount(context, asConfiguration.toProfile(), name, new DeviceAdminReceiver());
    }

    @Override
    public CommonRestrictions getRestrictions() {
        // Reads the restrictions from PolicyController on each call and wraps them in a newly
        // constructed CommonRestrictions.
        return new CommonRestrictions(PolicyController.INSTANCE.readRestrictions(this.context));
    }

    @Override
    public String getProxyConfig(ProxySettings proxy) {
        Intrinsics.checkNotNullParameter(proxy, "proxy");
        return "";
    }

    @Override
    public boolean isApiLevel26OrNewer() {
        return false;
    }

    @Override
    public boolean hasLicenseKey() {
        // Reports a license key as present without consulting any stored value.
        // PrimaryPolicyAdapter reads AppDataStore for this instead.
        return true;
    }

    @Override
    public boolean isWifiManaged() {
        return false;
    }

    @Override
    public boolean isWifiSsidAllowed(String ssid) {
        Intrinsics.checkNotNullParameter(ssid, "ssid");
        return false;
    }

    @Override
    public String getRestrictionsString(CommonRestrictions newRestrictions) {
        Intrinsics.checkNotNullParameter(newRestrictions, "newRestrictions");
        PolicyController policyController = PolicyController.INSTANCE;
        Context context = this.context;
        // Converts the requested restrictions with toBasicRestrictions before applyRestrictions.
        // getRestrictionsDiff uses the same conversion before clearRestrictions.
        return policyController.applyRestrictions(context, newRestrictions.toBasicRestrictions(), new DeviceAdminReceiver());
    }

    @Override
    public String getAppPackageInfo(String applicationId) {
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
        return null;
    }

    @Override
    public boolean isFormatAllowedForInstall(boolean apkAllowed, ApplicationModel.Format format) {
        Intrinsics.checkNotNullParameter(format, "format");
        // False only when apkAllowed is true and the format is not APK. For example,
        // apkAllowed=false with any format gives true.
        return !apkAllowed || format == ApplicationModel.Format.APK;
    }

    @Override
    public int getAppSettingType(ActiveSyncConfiguration asConfiguration) {
        Intrinsics.checkNotNullParameter(asConfiguration, "asConfiguration");
        EasAccountManager easAccountManager = EasAccountManager.instance;
        Context context = this.context;
        // Removes the account through removeEasAccount, using the same toProfile conversion that
        // getAppSettingValue uses when adding.
        return easAccountManager.removeEasAccount(context, asConfiguration.toProfile(), new DeviceAdminReceiver());
    }

    @Override
    public boolean isCertificateAllowed(String name, Uri uri) {
        return false;
    }

    @Override
    public String getApplicationControlString(ApplicationControl applicationControl) {
        Intrinsics.checkNotNullParameter(applicationControl, "applicationControl");
        AppControlManager appControlManager = AppControlManager.instance;
        Context context = this.context;
        // The ApplicationControl is turned into a schema with toSchema before
        // AppControlManager.applyAppControl receives it.
        return appControlManager.applyAppControl(context, applicationControl.toSchema(), new DeviceAdminReceiver());
    }

    @Override
    public String getStatusMessage(boolean systemBarsDisabled, boolean statusBarDisabled) {
        // Both flags reach ScreenPolicyManager.setSystemBarsDisabled in the order they arrive, and
        // its String is returned.
        return ScreenPolicyManager.instance.setSystemBarsDisabled(this.context, systemBarsDisabled, statusBarDisabled, new DeviceAdminReceiver());
    }

    @Override
    public String getApplicationInstallString(ApplicationModel application) {
        Intrinsics.checkNotNullParameter(application, "application");
        AppControlManager appControlManager = AppControlManager.instance;
        Context context = this.context;
        // Builds the installable description from the application model, using this adapter's
        // context, before handing it to AppControlManager.installApp.
        return appControlManager.installApp(context, application.constructSonyApplicationToInstall(context), new DeviceAdminReceiver());
    }

    @Override
    public String getLockedApp(String name, boolean enabled) {
        // Delegates to ApnManager.removeApns with the name and flag unchanged.
        return ApnManager.instance.removeApns(this.context, name, enabled, new DeviceAdminReceiver());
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
        // Passes the whole array to AppControlManager.uninstallApps in one call. getAppDetails
        // handles a single id.
        return AppControlManager.instance.uninstallApps(this.context, applications, new DeviceAdminReceiver());
    }

    @Override
    public String getFirewallRule(boolean screenSleep) {
        // Forwards the flag to ScreenPolicyManager.setScreenSleep and returns its String.
        return ScreenPolicyManager.instance.setScreenSleep(this.context, screenSleep, new DeviceAdminReceiver());
    }

    @Override
    public int getStringResId() {
        // Returns a fixed string resource id, which differs from the one PrimaryPolicyAdapter
        // returns.
        return R.string.only_aosp;
    }

    @Override
    public String getPasswordPolicy() {
        return null;
    }

    @Override
    public String getApiLevelString() {
        AndroidVersion androidVersion = AndroidVersion.INSTANCE;
        Context context = this.context;
        // The version text comes from AndroidVersion.getVersionString for this context.
        return androidVersion.getVersionString(context);
    }

    @Override
    public String buildKioskConfig(String kioskID, boolean appSwitchButton, boolean backButton, boolean homeKey, boolean backKey, boolean recentApps, boolean statusBar, boolean navigationBar, boolean systemBar, boolean callButton, boolean powerKey, boolean allowConfigChanges, boolean fullManager, boolean zoomPad, boolean securityMenu, boolean preventUninstall, boolean wifiSettings, boolean mobileSettings, boolean soundSettings, boolean airSettings, boolean notificationPanel, boolean transferDownload, boolean deviceSettings, boolean notSuspendKiosk, List<String> apps) {
        Intrinsics.checkNotNullParameter(kioskID, "kioskID");
        return "";
    }

    @Override
    public String getRestrictionLabel() {
        return "";
    }

    @Override
    public Pair<String, String> buildTokenPair(ApnConfiguration apnConfiguration, String name) {
        ApnProfileList apnProfileList;
        // A null configuration, or a null result from toRecordConfiguration, is replaced by an
        // empty ApnProfileList, so applyApnList never receives a null list.
        if (apnConfiguration == null || (apnProfileList = apnConfiguration.toRecordConfiguration()) == null) {
            apnProfileList = new ApnProfileList();
        }
        return ApnManager.instance.applyApnList(this.context, apnProfileList, name, new DeviceAdminReceiver());
    }

    @Override
    public String getAppDetails(String applicationId) {
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
        // Uninstalls one application through AppControlManager.uninstallApp and returns its
        // String.
        return AppControlManager.instance.uninstallApp(this.context, applicationId, new DeviceAdminReceiver());
    }

    @Override
    public String getRestrictionsDiff(CommonRestrictions oldRestrictions) {
        Intrinsics.checkNotNullParameter(oldRestrictions, "oldRestrictions");
        PolicyController policyController = PolicyController.INSTANCE;
        Context context = this.context;
        // The old restrictions are converted to basic form and cleared through
        // PolicyController.clearRestrictions.
        return policyController.clearRestrictions(context, oldRestrictions.toBasicRestrictions(), new DeviceAdminReceiver());
    }

    @Override
    public String getWifiStatus(boolean status) {
        // Forwards the flag to PolicyController.setAdminRemovable and returns its String.
        return PolicyController.INSTANCE.setAdminRemovable(this.context, status, new DeviceAdminReceiver());
    }

    @Override
    public boolean isApiLevel5OrNewer() {
        return false;
    }

    @Override
    public String getDeviceModel() {
        return "";
    }

    @Override
    public String getAdvancedPolicy(boolean status) {
        // Calls setSafeModeAllowed with no API-level gate. PrimaryPolicyAdapter requires level 6
        // for the same call.
        return PolicyController.INSTANCE.setSafeModeAllowed(this.context, status, new DeviceAdminReceiver());
    }
}
