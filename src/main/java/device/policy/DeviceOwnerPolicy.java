/*
 * Routes each device-management call to one of three backends and returns that backend's answer,
 * usually a status or error text. In most methods a complete device owner is served first by the
 * device-owner helpers (RestrictionsHelper, PackageInstaller, KioskHelper, ProxyHelper,
 * OverrideApnManager). Otherwise, when the stored isUseConstructorApiWithDo flag is on, the call
 * goes to a new PrimaryPolicyAdapter if isSamsungSupported() holds, or to a new
 * FallbackPolicyAdapter if isSonySupported() holds. If none applies, a neutral value comes back:
 * an empty string, false or 0. A few methods join a device-owner result with a vendor result, and
 * buildTokenPair checks the vendors before the device owner. The only field is the Context, and a
 * new adapter is built on every call.
 */
package device.policy;

import app.activesync.ActiveSyncConfiguration;
import app.activesync.ApnConfiguration;
import app.activesync.ApplicationControl;
import app.activesync.CommonRestrictions;
import app.activesync.ProxySettings;
import app.activesync.VpnSettings;
import app.activesync.WifiSettings;
import app.config.DeviceOwnerApplications;
import app.core.AppLogger;
import app.devicepolicy2.DeviceOwnerChecker;
import app.devicepolicy2.KioskHelper;
import app.devicepolicy2.OverrideApnManager;
import app.devicepolicy2.PackageInstaller;
import app.devicepolicy2.ProxyHelper;
import app.devicepolicy2.RestrictionsHelper;
import app.enterprise.SamsungRestrictionManager;
import app.helper.ClientServiceConnection;
import app.helper.SecureKioskHelper;
import app.kiosk.model.ApplicationPermissions;
import app.prefs.AppDataStore;
import commands.InstallApplicationCommand;
import devicepolicy.control.PolicyController;
import app.locator.ServiceLocator;
import injection.ComponentProvider;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import app.service.ServiceInterface;

import com.midevan.clientmdm.domain.models.ApplicationInfoModel;
import com.midevan.clientmdm.domain.models.ApplicationModel;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DeviceOwnerPolicy implements PolicyAdapter {

    /**
     * Used for every capability check and handed to each delegate adapter and helper. The class
     * keeps no other state, so the answers can change between calls when ownership, stored flags
     * or licences change.
     */
    private final Context context;

    public DeviceOwnerPolicy(Context context) {
        this.context = context;
    }

    /**
     * Reads the stored flag on every call, so a change takes effect on the next call with no new
     * instance. Both vendor paths depend on it; device-owner paths do not.
     */
    private final boolean isEnabled() {
        return AppDataStore.INSTANCE.isUseConstructorApiWithDo();
    }

    /**
     * True only on API 26+ when the app is not a complete device owner and holds the platform's
     * app-restrictions delegation scope. A full owner always gets false here, so callers test
     * isCompleteDeviceOwner() || hasAppRestrictionDelegation() and pass this flag on to tell the
     * helper which route it has.
     */
    private final boolean hasAppRestrictionDelegation() {
        boolean hasPerm = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            DeviceOwnerChecker instance = DeviceOwnerChecker.INSTANCE;
            Context context = this.context;
            String DELEGATION_APP_RESTRICTIONS = "delegation-app-restrictions";
            if (instance.hasDelegation(context, DELEGATION_APP_RESTRICTIONS)) {
                hasPerm = true;
            }
        }
        return hasPerm;
    }

    /**
     * Same rule as hasAppRestrictionDelegation, but for the permission-grant delegation scope. It
     * is false for a complete device owner.
     */
    private final boolean hasPermissionGrantDelegation() {
        boolean hasPerm = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            DeviceOwnerChecker instance = DeviceOwnerChecker.INSTANCE;
            Context context = this.context;
            String DELEGATION_PERMISSION_GRANT = "delegation-permission-grant";
            if (instance.hasDelegation(context, DELEGATION_PERMISSION_GRANT)) {
                hasPerm = true;
            }
        }
        return hasPerm;
    }

    /**
     * Asks DevicePolicyFactory on every call. That check can clear stored licence values as a side
     * effect, so even a read-only method here can change stored settings.
     */
    private final boolean isSamsungSupported() {
        return DevicePolicyFactory.INSTANCE.isSamsungAvailable(this.context);
    }

    private final boolean isSonySupported() {
        return DevicePolicyFactory.INSTANCE.isSonyAvailable(this.context);
    }

    /**
     * Needs API 23 (M) and complete device-owner status.
     */
    @Override public boolean isDeviceOwnerActive() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && DeviceOwnerChecker.isCompleteDeviceOwner(this.context);
    }

    /**
     * True right away for a device owner on API 28+. Otherwise the answer comes from
     * PrimaryPolicyAdapter when that backend is enabled and supported, and is false in every other
     * case.
     */
    @Override public boolean isApiLevel5OrNewer() {
        boolean isSupported = this.isSupportedOnDevice();
        if (isSupported) {
            isSupported = true;
        } else if (this.isEnabled() && this.isSamsungSupported()) {
            isSupported = (new PrimaryPolicyAdapter(this.context)).isApiLevel5OrNewer();
        }
        return isSupported;
    }

    /**
     * Needs API 28 (P) and complete device-owner status. The kiosk methods use this gate to choose
     * the device-owner path.
     */
    @Override public boolean isSupportedOnDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && DeviceOwnerChecker.isCompleteDeviceOwner(this.context);
    }

    /**
     * A device owner reads the base restrictions from RestrictionsHelper and then copies
     * vendor-only fields from a vendor adapter's own read: eight fields for PrimaryPolicyAdapter
     * and four for FallbackPolicyAdapter. Without device owner, the vendor result is returned
     * whole.
     */
    @Override
    public final CommonRestrictions getRestrictions() {
        CommonRestrictions restrictions;
        if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            RestrictionsHelper helper = RestrictionsHelper.INSTANCE;
            Context context = this.context;

            restrictions = new CommonRestrictions(helper.readRestrictions(context, new DeviceAdminReceiver()));
            CommonRestrictions extended;

            if (this.isEnabled() && this.isSamsungSupported()) {
                PrimaryPolicyAdapter samsungAdapter = new PrimaryPolicyAdapter(this.context);
                extended = samsungAdapter.getRestrictions();
                restrictions.setAllowRoamingData(extended.getAllowRoamingSync());
                restrictions.setAllowPushManagerUninstall(extended.getAllowPushManagerUninstall());
                restrictions.setForceExternalStorageEncryption(extended.getForceExternalStorageEncryption());
                restrictions.setAllowUsbFileSharing(extended.getAllowUsbFileSharing());
                restrictions.setAllowKies(extended.getAllowKies());
                restrictions.setAllowBluetoothDataTransfer(extended.getAllowBluetoothDataTransfer());
                restrictions.setAllowGoogleBackup(extended.getAllowGoogleBackup());
                restrictions.setAllowFactoryReset(extended.getAllowFactoryReset());
            } else if (this.isEnabled() && this.isSonySupported()) {
                FallbackPolicyAdapter sonyAdapter = new FallbackPolicyAdapter(this.context);
                extended = sonyAdapter.getRestrictions();
                restrictions.setAllowRoamingSync(extended.getAllowRoamingSync());
                restrictions.setAllowPushManagerUninstall(extended.getAllowPushManagerUninstall());
                restrictions.setForceExternalStorageEncryption(extended.getForceExternalStorageEncryption());
                restrictions.setAllowUsbFileSharing(extended.getAllowUsbFileSharing());
            }
        } else if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            restrictions = adapter.getRestrictions();
        } else if (this.isEnabled() && this.isSonySupported()) {
            FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
            restrictions = adapter.getRestrictions();
        } else {
            // Used when no backend applies: thirty-one zeros, then Integer.MAX_VALUE and null,
            // matching what getRestrictionsString builds for its vendor-only object.
            restrictions = new CommonRestrictions(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    Integer.MAX_VALUE, null);
        }

        return restrictions;
    }

    /**
     * Only PrimaryPolicyAdapter can install from a URI. Every other case, including a complete
     * device owner, returns false with no attempt.
     */
    @Override public boolean installFromUri(String label, Uri apkUri, byte[] password) {
        boolean isUrlPolicy = false;
        boolean installed = false;
        if (this.isEnabled() && this.isSamsungSupported()) {
            isUrlPolicy = true;
        }

        if (isUrlPolicy) {
            installed = (new PrimaryPolicyAdapter(this.context)).installFromUri(label, apkUri, password);
        }

        return installed;
    }

    /**
     * Applies newRestrictions and returns the joined messages. A device owner applies the legacy
     * form through RestrictionsHelper and then hands vendor-only fields to the vendor API. Without
     * device owner, the whole object goes to one vendor adapter. With no backend, a string
     * resource is returned.
     */
    @Override
    public String getRestrictionsString(CommonRestrictions newRestrictions) {
        String errorMessage;
        if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            boolean isSamsung = this.isEnabled() && this.isSamsungSupported();
            int allowFactoryReset = -1;
            // Factory reset is left to the Samsung API when it is available
            if (isSamsung) {
                // The caller's object is changed in place and still holds -1 after return. For
                // example, with an input of 0, allowFactoryReset keeps 0, RestrictionsHelper sees
                // -1, and the vendor object below gets 0.
                allowFactoryReset = newRestrictions.getAllowFactoryReset();
                newRestrictions.setAllowFactoryReset(-1);
            }

            RestrictionsHelper helper = RestrictionsHelper.INSTANCE;
            Context context = this.context;
            errorMessage = helper.getRestrictionsText(context, newRestrictions.toLegacyRestrictions(), new DeviceAdminReceiver());
            if (isSamsung) {
                // Starts from the same all-zero default that getRestrictions uses. Only the nine
                // copied fields and the saved factory-reset value take the caller's values before
                // SamsungRestrictionManager applies them.
                CommonRestrictions extended = new CommonRestrictions(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, Integer.MAX_VALUE, null);
                extended.setAllowRoamingSync(newRestrictions.getAllowRoamingSync());
                extended.setAllowPushManagerUninstall(newRestrictions.getAllowPushManagerUninstall());
                extended.setForceExternalStorageEncryption(newRestrictions.getForceExternalStorageEncryption());
                extended.setAllowUsbFileSharing(newRestrictions.getAllowUsbFileSharing());
                extended.setAllowKies(newRestrictions.getAllowKies());
                extended.setAllowBluetoothDataTransfer(newRestrictions.getAllowBluetoothDataTransfer());
                extended.setAllowGoogleBackup(newRestrictions.getAllowGoogleBackup());
                extended.setAllowAirplaneMode(newRestrictions.getAllowAirplaneMode());
                extended.setAllowWifi(newRestrictions.getAllowWifi());
                extended.setAllowFactoryReset(allowFactoryReset);

                String samsungMessage = SamsungRestrictionManager.INSTANCE.applyRestrictions(this.context,
                        extended.toExtendedRestrictions(), new DeviceAdminReceiver());
                // Messages are joined with no separator: device-owner text first, then vendor
                // text.
                errorMessage = errorMessage + samsungMessage;
            } else if (this.isEnabled() && this.isSonySupported()) {
                // The FallbackPolicyAdapter path carries only four fields and uses the
                // basic-restrictions form through PolicyController. The factory-reset field was
                // not saved or cleared in this branch, so RestrictionsHelper already received it.
                CommonRestrictions extended = new CommonRestrictions(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, Integer.MAX_VALUE, null);
                extended.setAllowRoamingSync(newRestrictions.getAllowRoamingSync());
                extended.setAllowPushManagerUninstall(newRestrictions.getAllowPushManagerUninstall());
                extended.setForceExternalStorageEncryption(newRestrictions.getForceExternalStorageEncryption());
                extended.setAllowUsbFileSharing(newRestrictions.getAllowUsbFileSharing());
                String sonyMessage = PolicyController.INSTANCE.applyRestrictions(this.context, extended.toBasicRestrictions(), new DeviceAdminReceiver());
                errorMessage = errorMessage + sonyMessage;
            }
        } else if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter samsungAdapter = new PrimaryPolicyAdapter(this.context);
            errorMessage = samsungAdapter.getRestrictionsString(newRestrictions);
        } else if (this.isEnabled() && this.isSonySupported()) {
            FallbackPolicyAdapter sonyAdapter = new FallbackPolicyAdapter(this.context);
            errorMessage = sonyAdapter.getRestrictionsString(newRestrictions);
        } else {
            errorMessage = this.context.getString(2131952367);
        }

        return errorMessage;
    }

    @Override
    public final String getWifiStatus(boolean state) {
        String result;
        // A complete device owner gets an empty string with no action taken. Only the vendor
        // adapters act on the Wi-Fi state.
        if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            result = "";
        } else if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.getWifiStatus(state);
        } else if (this.isEnabled() && this.isSonySupported()) {
            FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
            result = adapter.getWifiStatus(state);
        } else {
            result = "";
        }

        return result;
    }

    @Override
    public final String getUnlockSetting(boolean state) {
        String result;
        // Handled only by PrimaryPolicyAdapter. Device-owner status is not checked.
        if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.getUnlockSetting(state);
        } else {
            result = "";
        }

        return result;
    }

    @Override
    public final String getLockedApp(String packageName, boolean add) {
        String result = "";
        String stub = "APN - DO API unavailable: Android 9+ required => ignoring";

        // Only a complete device owner on API 28+ reaches OverrideApnManager.removeApns. Below API
        // 28 the call is only logged, and every other case returns an empty string.
        if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                result = OverrideApnManager.INSTANCE.removeApns(context, packageName, add, new DeviceAdminReceiver());
            } else {
                AppLogger.logDebug(this.context, stub);
            }
        }

        return result;
    }

    @Override
    public final String getAdvancedPolicy(boolean state) {
        String result;

        // Standard order: the device-owner helper first, then PrimaryPolicyAdapter, then
        // FallbackPolicyAdapter, then an empty string.
        if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            RestrictionsHelper helper = RestrictionsHelper.INSTANCE;
            Context context = this.context;

            result = helper.getAdvancedPolicyText(context, new DeviceAdminReceiver(), state);
        } else if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.getAdvancedPolicy(state);
        } else if (this.isEnabled() && this.isSonySupported()) {
            FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
            result = adapter.getAdvancedPolicy(state);
        } else {
            result = "";
        }

        return result;
    }

    @Override
    public final boolean hasLicenseKey() {
        // Reports device-owner rights from DeviceOwnerChecker only. No vendor licence is looked
        // at.
        return DeviceOwnerChecker.INSTANCE.hasDeviceOwnerRights(this.context);
    }

    @Override
    public final boolean isCertificateAllowed(String label, Uri certUri) {
        boolean result;

        // Only PrimaryPolicyAdapter can check certificates. Every other case answers false.
        if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.isCertificateAllowed(label, certUri);
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final boolean isFormatAllowedForInstall(boolean isDeviceOwnerOnly, ApplicationModel.Format format) {
        // Without the device-owner-only restriction, any format is accepted, null included. With
        // it, only APK passes.
        boolean result = true;
        if (isDeviceOwnerOnly) {
            result = format == ApplicationModel.Format.APK;
        }

        return result;
    }

    @Override
    public final String getStatusMessage(boolean isActive, boolean isUrlPolicy) {
        String result;
        // Only FallbackPolicyAdapter answers this. Every other case gets an empty string.
        if (this.isEnabled() && this.isSonySupported()) {
            FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
            result = adapter.getStatusMessage(isActive, isUrlPolicy);
        } else {
            result = "";
        }

        return result;
    }

    @Override
    public final String getFirewallRule(boolean createRule) {
        String result;

        // FallbackPolicyAdapter only, as in getStatusMessage.
        if (this.isEnabled() && this.isSonySupported()) {
            FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
            result = adapter.getFirewallRule(createRule);
        } else {
            result = "";
        }

        return result;
    }

    @Override
    public String queryDeviceId() {
        // Built once and used by both branches. It is null unless the flag is on and
        // isSamsungSupported() holds.
        PrimaryPolicyAdapter adapter = this.isEnabled() && this.isSamsungSupported() ? new PrimaryPolicyAdapter(this.context) : null;
        String result;
        // For a device owner on API 28+, the vendor kiosk texts (all options asked with true) come
        // before KioskHelper's status text. Without that, the vendor's own queryDeviceId answers,
        // or an empty string if there is no vendor.
        if (this.isSupportedOnDevice()) {
            result = "";
            if (adapter != null) {
                result = result + adapter.getKioskOptions(true, true, true);
                result = result + adapter.getKioskStatus(true);
                result = result + adapter.getKioskMode(true);
            }

            Context context = this.context;

            KioskHelper kioskHelper = KioskHelper.INSTANCE;
            String kioskStatusText = kioskHelper.getKioskStatusText(context, new DeviceAdminReceiver());
            result = result + kioskStatusText;
        } else if (adapter != null) {
            result = adapter.queryDeviceId();
        } else {
            result = "";
        }

        return result;
    }

    /**
     * Collects package names for the kiosk allow-list from the bound kiosk service and returns
     * KioskHelper's text for them. On API below 28 the service is still bound and queried, but the
     * method returns an empty string.
     */
    public final String buildKioskPackageList(boolean phoneApp,
            boolean contactsApp,
            boolean webBrowser,
            boolean camera,
            boolean email,
            boolean sms,
            boolean allApps,
            boolean locationServices,
            boolean kioskApp,
            List containingList) {
        List containers;
        // toMutableList copies the list, so the caller's list is never changed. A null list starts
        // an empty one.
        if (containingList == null || (containers = CollectionsKt.toMutableList(containingList)) == null) {
            containers = new ArrayList<>();
        }

        SecureKioskHelper secureKioskHelper = SecureKioskHelper.INSTANCE;
        // Binding can fail, either as a null connection or as a connection with no service. Both
        // lead to the error log below, and the list keeps only the copied entries.
        ClientServiceConnection serviceConnection = secureKioskHelper.bindKioskService(this.context);
        ServiceInterface kioskService = serviceConnection != null ? serviceConnection.getService() : null;
        if (serviceConnection != null && kioskService != null) {
            try {
                String packages;
                // Each service answer is a "|" separated list of package names
                if (phoneApp) {
                    packages = kioskService.getPhonePackagesNames();
                    // Splitting "a|b" gives [a, b]. An empty answer adds one empty-string entry.
                    containers.addAll(StringsKt.split(packages, new String[]{"|"}, false, 0));
                }

                if (contactsApp) {
                    packages = kioskService.getContactPackagesNames();
                    containers.addAll(StringsKt.split(packages, new String[]{"|"}, false, 0));
                }

                // Either flag pulls in the same internet package group. When both are set, the
                // group is added only once.
                if (webBrowser || locationServices) {
                    packages = kioskService.getInternetPackagesNames();
                    containers.addAll(StringsKt.split(packages, new String[]{"|"}, false, 0));
                }

                if (camera) {
                    packages = kioskService.getCameraPackagesNames();
                    containers.addAll(StringsKt.split(packages, new String[]{"|"}, false, 0));
                }

                if (email) {
                    packages = kioskService.getEmailPackagesNames();
                    containers.addAll(StringsKt.split(packages, new String[]{"|"}, false, 0));
                }

                if (sms) {
                    packages = kioskService.getSmsPackagesNames();
                    containers.addAll(StringsKt.split(packages, new String[]{"|"}, false, 0));
                }

                // allApps replaces the whole list with the identifiers of installed apps, skipping
                // null ones. That discards containingList and every category added above. Because
                // of the else, kioskApp is then ignored.
                if (allApps) {
                    PolicyAdapter adapter = DevicePolicyFactory.INSTANCE.select(this.context, true);
                    Context applicationContext = this.context.getApplicationContext();
                    ComponentProvider paComponent = (ComponentProvider) ServiceLocator.get(applicationContext, ComponentProvider.class);
                    Iterable applications = paComponent.getInstalledAppsRepository().getInstalledApps(adapter);
                    Collection identifiers = new ArrayList<>();
                    for (ApplicationInfoModel application : (Iterable<ApplicationInfoModel>) applications) {
                        String identifier = application.getIdentifier();
                        if (identifier != null) {
                            identifiers.add(identifier);
                        }
                    }

                    containers = CollectionsKt.toMutableList(identifiers);
                } else if (kioskApp) {
                    String itemId = this.context.getPackageName();
                    containers.add(itemId);
                }
            } catch (RemoteException remexp) {
                AppLogger.log(this.context, Log.ERROR, "Exception on connecting to Secure Kiosk Module : " + remexp);
            }

            // Runs after the success path and after a caught RemoteException, so the connection
            // opened above is released in both cases.
            secureKioskHelper.unbindKioskService(this.context, serviceConnection);
        } else {
            AppLogger.log(this.context, Log.ERROR, "Error on connecting to Secure Kiosk Module, it is not accessible for the moment. Please try again later.");
        }

        String kioskText = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            kioskText = kioskText + KioskHelper.INSTANCE.buildKioskPackageText(this.context, containers, new DeviceAdminReceiver());
        }
        return kioskText;
    }

    @Override
    public String buildKioskConfig(String kioskID,
            boolean homeButton,
            boolean recentButton,
            boolean backButton,
            boolean statusControl,
            boolean kioskStatus,
            boolean kioskMode,
            boolean statusBarSetting,
            boolean statusBarNotificationSetting,
            boolean statusBarDropMenu,
            boolean statusBarFastControl,
            boolean dropMenu,
            boolean recentAppThumbnails,
            boolean topAndBottomHeader,
            boolean homeScreen,
            boolean phoneApp,
            boolean contactsApp,
            boolean webBrowser,
            boolean camera,
            boolean email,
            boolean sms,
            boolean allApps,
            boolean locationServices,
            boolean kioskApp,
            List packageList) {
        String kioskText;
        // Built once. A non-null value decides between the vendor kiosk calls and
        // KioskHelper.applyKioskOptions in the device-owner branch, and whether the fallback
        // delegation below can happen.
        PrimaryPolicyAdapter adapter = this.isEnabled() && this.isSamsungSupported() ? new PrimaryPolicyAdapter(this.context) : null;
        // For a device owner on API 28+, the text is joined in a fixed order: vendor or
        // KioskHelper options, then the package list from buildKioskPackageList, then
        // KioskHelper's button and status-bar config. kioskID and backButton are used only by the
        // delegated branch.
        if (this.isSupportedOnDevice()) {
            DeviceAdminReceiver adminReceiver = new DeviceAdminReceiver();

            kioskText = "";
            if (adapter != null) {
                kioskText = kioskText + adapter.getKioskOptions(statusBarNotificationSetting, statusBarDropMenu, recentAppThumbnails);
                kioskText = kioskText + adapter.getKioskStatus(kioskStatus);
                kioskText = kioskText + adapter.getKioskMode(kioskMode);
            } else {
                KioskHelper kioskHelper = KioskHelper.INSTANCE;
                // Only the notification and drop-menu flags are passed here. recentAppThumbnails
                // is used only by the vendor getKioskOptions call above.
                kioskHelper.applyKioskOptions(this.context, statusBarNotificationSetting, statusBarDropMenu);
            }

            String packageText = this.buildKioskPackageList(phoneApp, contactsApp, webBrowser, camera,
                    email, sms, allApps, locationServices, kioskApp, packageList);
            kioskText = kioskText + packageText;

            KioskHelper kioskHelper = KioskHelper.INSTANCE;
            packageText = kioskHelper.buildKioskConfigText(this.context, adminReceiver,
                    homeButton, recentButton, statusBarSetting,
                    statusControl, statusBarFastControl, dropMenu,
                    topAndBottomHeader, homeScreen);
            kioskText = kioskText + packageText;
        } else if (adapter != null) {
            kioskText = adapter.buildKioskConfig(kioskID, homeButton, recentButton, backButton,
                    statusControl, kioskStatus, kioskMode, statusBarSetting,
                    statusBarNotificationSetting, statusBarDropMenu, statusBarFastControl,
                    dropMenu, recentAppThumbnails, topAndBottomHeader, homeScreen, phoneApp,
                    contactsApp, webBrowser, camera, email, sms, allApps,
                    locationServices, kioskApp, packageList);
        } else {
            kioskText = "";
        }

        return kioskText;
    }

    @Override
    public final String getApiLevelString() {
        String result;

        // There is no device-owner branch. The text comes only from a vendor adapter and is empty
        // when the flag is off or no vendor is supported.
        if (this.isEnabled()) {
            if (this.isSamsungSupported()) {
                PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
                result = adapter.getApiLevelString();
            } else if (this.isSonySupported()) {
                FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
                result = adapter.getApiLevelString();
            } else {
                result = "";
            }
        } else {
            result = "";
        }

        return result;
    }

    @Override
    public final String getProxyConfig(ProxySettings proxy) {
        String result;

        // A device owner converts the settings with toHttpProxyConfig and applies them through
        // ProxyHelper. Otherwise only PrimaryPolicyAdapter handles proxies.
        if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            Context context = this.context;

            result = ProxyHelper.INSTANCE.applyProxyConfig(context, new DeviceAdminReceiver(), proxy.toHttpProxyConfig());
        } else if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.getProxyConfig(proxy);
        } else {
            result = "";
        }

        return result;
    }

    @Override
    public final String removeVpn(VpnSettings vpnToDelete) {
        String result;

        // VPN removal exists only on PrimaryPolicyAdapter. The device-owner and
        // FallbackPolicyAdapter cases return an empty string.
        if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.removeVpn(vpnToDelete);
        } else {
            result = "";
        }

        return result;
    }

    @Override
    public final String getRestrictionLabel() {
        String result;

        // For a device owner the label comes from ProxyHelper's proxy label text, not from a
        // restrictions helper.
        if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            ProxyHelper helper = ProxyHelper.INSTANCE;
            Context context = this.context;

            result = helper.getProxyLabelText(context, new DeviceAdminReceiver());
        } else if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.getRestrictionLabel();
        } else {
            result = "";
        }

        return result;
    }

    @Override
    public String installVpn(VpnSettings vpnToInstall) {
        String result;

        // Mirrors removeVpn: only PrimaryPolicyAdapter installs VPNs.
        if (!this.isEnabled() || !this.isSamsungSupported()) {
            result = "";
        } else {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.installVpn(vpnToInstall);
        }

        return result;
    }

    @Override
    public Pair buildTokenPair(ApnConfiguration configuration, String simError) {
        // The default ("", "") is returned when no branch assigns a result: no vendor applies and
        // the app is not a device owner, or a device owner is below API 28.
        Pair result = new Pair((Object)"", (Object)"");
        // When this stored flag is false, the vendor APIs win even for a complete device owner.
        // For example, with the flag on, the stored flag false, isSamsungSupported() true and
        // device owner, PrimaryPolicyAdapter configures the APNs.
        boolean isConfigured = AppDataStore.INSTANCE.getAreApnInstalledWithDo();
        String stub = "APN - DO API selected";

        if (this.isEnabled() && !isConfigured && this.isSamsungSupported()) {
            AppLogger.logDebug(this.context, "APN - Samsung API selected");
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.buildTokenPair(configuration, simError);
        } else if (this.isEnabled() && !isConfigured && this.isSonySupported()) {
            AppLogger.logDebug(this.context, "APN - Sony API selected");
            FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
            result = adapter.buildTokenPair(configuration, simError);
        } else if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (isConfigured) {
                    AppLogger.logDebug(this.context, stub);
                    if (configuration != null) {
                        // A null configuration is passed on as null rather than converted, so
                        // configureApns receives no proto configuration.
                        result = OverrideApnManager.INSTANCE.configureApns(this.context, configuration.toProtoConfiguration(), simError, new DeviceAdminReceiver());
                    } else {
                        result = OverrideApnManager.INSTANCE.configureApns(this.context, null, simError, new DeviceAdminReceiver());
                    }
                } else {
                    // A device owner whose APNs are not marked as installed with device owner gets
                    // a null first value and a resource message.
                    result = new Pair(null, this.context.getString(2131951670));
                }
            } else {
                AppLogger.logDebug(this.context, "APN - DO API unavailable: Android 9+ required => ignoring");
            }
        }

        return result;
    }

    @Override
    public String getEnrollmentUrl(boolean removeProxy) {
        String result;

        // Standard order: RestrictionsHelper's enrollment text for a device owner, then
        // PrimaryPolicyAdapter, then FallbackPolicyAdapter, then an empty string.
        if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            RestrictionsHelper helper = RestrictionsHelper.INSTANCE;
            Context context = this.context;

            result = helper.getEnrollmentText(context, new DeviceAdminReceiver(), removeProxy);
        } else if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.getEnrollmentUrl(removeProxy);
        } else if (this.isEnabled() && this.isSonySupported()) {
            FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
            result = adapter.getEnrollmentUrl(removeProxy);
        } else {
            result = "";
        }

        return result;
    }

    /**
     * The Samsung adapter manages Wi-Fi when it would take isWifiConfigApplied.
     */
    @Override
    public boolean isWifiManaged() {
        // The same condition guards isWifiConfigApplied, isWifiSsidAllowed and
        // isApiLevel26OrNewer. Keep them aligned so that "managed" always matches an adapter that
        // answers.
        return !DeviceOwnerChecker.isCompleteDeviceOwner(this.context) && this.isEnabled() && this.isSamsungSupported();
    }

    @Override
    public boolean isWifiConfigApplied(WifiSettings wifiSettings) {
        boolean result = false;

        if (!DeviceOwnerChecker.isCompleteDeviceOwner(this.context) && this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.isWifiConfigApplied(wifiSettings);
        }

        return result;
    }

    @Override
    public boolean isAppSettingApplied(ActiveSyncConfiguration asConfiguration) {
        boolean result;
        // Logged on every call, even when PrimaryPolicyAdapter then handles the setting.
        // Device-owner status is not checked here.
        AppLogger.logDebug(this.context, "Don't manage AS Native client in a DeviceOwner context");

        if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.isAppSettingApplied(asConfiguration);
        } else {
            // With no PrimaryPolicyAdapter, the setting is reported as already applied, so nothing
            // further is asked for.
            result = true;
        }

        return result;
    }

    @Override
    public int getAppSettingType(ActiveSyncConfiguration asConfiguration) {
        // Stays 0 when neither vendor adapter applies.
        int result = 0;
        AppLogger.logDebug(this.context, "Don't manage AS Native client in a DeviceOwner context");

        if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.getAppSettingType(asConfiguration);
        } else if (this.isEnabled() && this.isSonySupported()) {
            FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
            result = adapter.getAppSettingType(asConfiguration);
        }

        return result;
    }

    @Override
    public int getAppSettingValue(ActiveSyncConfiguration asConfiguration, String solitude) {
        // Stays 0 when neither vendor adapter applies, as in getAppSettingType.
        int result = 0;
        AppLogger.logDebug(this.context, "Don't manage AS Native client in a DeviceOwner context");

        if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.getAppSettingValue(asConfiguration, solitude);
        } else if (this.isEnabled() && this.isSonySupported()) {
            FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
            result = adapter.getAppSettingValue(asConfiguration, solitude);
        }

        return result;
    }

    @Override
    public String getApplicationsList(String[] packageList) {
        String kioskText;

        // Standard order: PackageInstaller lists applications for a device owner, then the vendor
        // adapters, then an empty string.
        if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            PackageInstaller installer = PackageInstaller.INSTANCE;
            Context context = this.context;

            kioskText = installer.getApplicationsList(context, packageList);
        } else if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            kioskText = adapter.getApplicationsList(packageList);
        } else if (this.isEnabled() && this.isSonySupported()) {
            FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
            kioskText = adapter.getApplicationsList(packageList);
        } else {
            kioskText = "";
        }

        return kioskText;
    }

    @Override
    public String getPermissionMessage(String packageName, ApplicationPermissions permissions) {
        String var10000;

        // Three outcomes: below API 23, one resource message. On 23+ without device owner or
        // delegation, another. Otherwise PackageInstaller builds the message and is told whether
        // only the permission-grant delegation is held, which is false for a full owner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context) || this.hasPermissionGrantDelegation()) {
                PackageInstaller installer = PackageInstaller.INSTANCE;
                Context context = this.context;

                var10000 = installer.buildPermissionMessage(context, packageName, permissions,
                        new DeviceAdminReceiver(), this.hasPermissionGrantDelegation());
            } else {
                var10000 = this.context.getString(2131951667);
            }
        } else {
            var10000 = this.context.getString(2131951668);
        }

        return var10000;
    }

    @Override
    public String getApplicationInstallString(ApplicationModel application) {
        String kioskText;

        // A public application only gets a URL notification, and the result is empty. No backend
        // is asked.
        if (application.isPublicApplication()) {
            InstallApplicationCommand.InstallActions task = InstallApplicationCommand.InstallActions;
            Context context = this.context;

            task.showUrlNotification(context, application);

            kioskText = "";
        } else if (application.getFormat() == ApplicationModel.Format.APK) {
            PackageInstaller installer;
            if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
                installer = PackageInstaller.INSTANCE;
                Context context = this.context;

                kioskText = installer.installApk(context, application.constructDeviceOwnerApplicationToInstall(context));
            } else if (this.isEnabled() && this.isSamsungSupported()) {
                PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
                kioskText = adapter.getApplicationInstallString(application);
            } else if (this.isEnabled() && this.isSonySupported()) {
                FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
                kioskText = adapter.getApplicationInstallString(application);
            } else {
                InstallApplicationCommand.InstallActions task = InstallApplicationCommand.InstallActions;
                Context context = this.context;

                task.showInstallNotification(context, application);
                kioskText = "";
            }
        } else if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            PackageInstaller installer = PackageInstaller.INSTANCE;
            Context context = this.context;

            kioskText = installer.installApplication(context, application.constructDeviceOwnerApplicationToInstall(context));
        } else {
            kioskText = this.context.getString(2131952282);
        }

        return kioskText;
    }

    @Override
    public String getApplicationControlString(ApplicationControl applicationControl) {
        String kioskText;

        // A device owner applies the control rules through PackageInstaller and always returns an
        // empty string, so its outcome is not reported back in text.
        if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            PackageInstaller installer = PackageInstaller.INSTANCE;
            Context context = this.context;
            DeviceOwnerApplications applications = applicationControl.toDto();

            installer.applyApplicationControl(context, applications, new DeviceAdminReceiver());
            kioskText = "";
        } else if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            kioskText = adapter.getApplicationControlString(applicationControl);
        } else if (this.isEnabled() && this.isSonySupported()) {
            FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
            kioskText = adapter.getApplicationControlString(applicationControl);
        } else {
            kioskText = "";
        }

        return kioskText;
    }

    @Override
    public String getAppPackageInfo(String packageName) {
        String kioskText;

        // Served for a full owner or for an app holding the app-restrictions delegation. The
        // delegation flag tells PackageInstaller which of the two routes it is on.
        if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context) || this.hasAppRestrictionDelegation()) {
            kioskText = PackageInstaller.INSTANCE.getAppPackageInfo(context, packageName, new DeviceAdminReceiver(), hasAppRestrictionDelegation());
        } else {
            kioskText = "";
        }

        return kioskText;
    }

    @Override public String getAppDetails(String packageName) {
        String kioskText;

        // Below API 23 the device-owner helper is never tried. A missing vendor gives a resource
        // message there, while on newer versions it gives an empty string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (this.isEnabled() && this.isSamsungSupported()) {
                PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
                kioskText = adapter.getAppDetails(packageName);
            } else if (this.isEnabled() && this.isSonySupported()) {
                FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
                kioskText = adapter.getAppDetails(packageName);
            } else {
                kioskText = this.context.getString(2131951825);
            }
        } else if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            kioskText = PackageInstaller.INSTANCE.getAppDetails(context, packageName);
        } else if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            kioskText = adapter.getAppDetails(packageName);
        } else if (this.isEnabled() && this.isSonySupported()) {
            FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
            kioskText = adapter.getAppDetails(packageName);
        } else {
            kioskText = "";
        }

        return kioskText;
    }

    @Override
    public String getRestrictionsDiff(CommonRestrictions oldRestrictions) {
        String kioskText = "";

        // Unlike most methods, this is not an either-or choice. A device owner's diff text is
        // followed by the vendor diff text when a vendor applies, so a device owner with
        // PrimaryPolicyAdapter returns both joined.
        if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            RestrictionsHelper helper = RestrictionsHelper.INSTANCE;
            Context context = this.context;

            kioskText = kioskText + helper.getRestrictionsDiffText(context, oldRestrictions.toLegacyRestrictions(), new DeviceAdminReceiver());
        }

        if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            kioskText = kioskText + adapter.getRestrictionsDiff(oldRestrictions);
        } else if (this.isEnabled() && this.isSonySupported()) {
            FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
            kioskText = kioskText + adapter.getRestrictionsDiff(oldRestrictions);
        }

        return kioskText;
    }

    @Override public String getDeviceModel() {
        String kioskText;

        // Only PrimaryPolicyAdapter reports a model. Every other case gets an empty string.
        if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            kioskText = adapter.getDeviceModel();
        } else {
            kioskText = "";
        }

        return kioskText;
    }

    @Override public int getStringResId() {
        // A fixed string resource ID that is the same for every instance.
        return 2131951813;
    }

    @Override
    public String getPasswordPolicy() {
        String var10000;

        if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            var10000 = adapter.getPasswordPolicy();
        } else {
            // Returns null instead of the empty string most methods use, so callers must handle
            // null.
            var10000 = null;
        }

        return var10000;
    }

    @Override
    public boolean isApkFormatAllowed(boolean silent, ApplicationModel.Format format) {
        // A false silent flag always gives false. With silent set, APK is allowed for a device
        // owner or any enabled vendor, and other formats only for a device owner. For example,
        // silent with a non-APK format and only PrimaryPolicyAdapter available gives false.
        return silent && (format == ApplicationModel.Format.APK
                ? DeviceOwnerChecker.isCompleteDeviceOwner(this.context)
                        || this.isEnabled() && this.isSamsungSupported()
                        || this.isEnabled() && this.isSonySupported()
                : DeviceOwnerChecker.isCompleteDeviceOwner(this.context));
    }

    @Override
    public void reset() {
        // Nothing to do for this policy.
    }

    @Override
    public String getAppControlPolicy(ApplicationControl applicationControl) {
        String result;

        // A device owner clears all application control through PackageInstaller and ignores the
        // argument. Vendors receive the argument.
        if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context)) {
            PackageInstaller.INSTANCE.clearApplicationControl(this.context, new DeviceAdminReceiver());
            result = "";
        } else if (this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.getAppControlPolicy(applicationControl);
        } else if (this.isEnabled() && this.isSonySupported()) {
            FallbackPolicyAdapter adapter = new FallbackPolicyAdapter(this.context);
            result = adapter.getAppControlPolicy(applicationControl);
        } else {
            result = "";
        }

        return result;
    }

    @Override
    public String getApplicationRule(String applicationId, String restrictions) {
        String result;

        // Same gate as getAppPackageInfo. A delegated app reaches PackageInstaller with the flag
        // set to true.
        if (DeviceOwnerChecker.isCompleteDeviceOwner(this.context) || this.hasAppRestrictionDelegation()) {
            result = PackageInstaller.INSTANCE.applyAppRestrictions(this.context, applicationId, restrictions,
                    new DeviceAdminReceiver(), this.hasAppRestrictionDelegation());
        } else {
            result = "";
        }

        return result;
    }

    @Override
    public boolean isApiLevel26OrNewer() {
        boolean result = false;

        // Answered only by PrimaryPolicyAdapter and only without device owner. Otherwise it is
        // false.
        if (!DeviceOwnerChecker.isCompleteDeviceOwner(this.context) && this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.isApiLevel26OrNewer();
        }

        return result;
    }

    @Override
    public boolean isWifiSsidAllowed(String ssid) {
        boolean result = false;

        // Same gate as isWifiConfigApplied. Without it every SSID check answers false.
        if (!DeviceOwnerChecker.isCompleteDeviceOwner(this.context) && this.isEnabled() && this.isSamsungSupported()) {
            PrimaryPolicyAdapter adapter = new PrimaryPolicyAdapter(this.context);
            result = adapter.isWifiSsidAllowed(ssid);
        }

        return result;
    }

    @Override
    public String buildNotificationText(Context context, List list) {
        String result = null;

        // Uses the context passed in, not the field, for both the owner check and the admin
        // ComponentName. It returns null when the app is not a complete device owner.
        if (DeviceOwnerChecker.isCompleteDeviceOwner(context)) {
            ComponentName name = new ComponentName(context, DeviceAdminReceiver.class);
            result = DeviceOwnerChecker.INSTANCE.setFactoryResetAccounts(context, name, list);
        }

        return result;
    }
}
