/*
 * Answers whether the device's enterprise policy API offers a given PolicyFeature by probing,
 * through reflection, for a named class and a method with an exact parameter list.
 * isFeatureAvailable hands the enum constant to checkFeature. checkFeature first looks in a static
 * cache of feature ids already found supported, then dispatches to one probe per feature and
 * stores a positive answer. Most probes go through hasMethod, which loads the class via loadClass
 * and asks for a public method by exact signature. The certificate and package-install probes
 * instead scan all public methods and compare parameter type names. A negative answer is not
 * cached, so it is probed again on every later call.
 */
package enterprise.policy;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.sonymobile.enterprise.InstallObserver;

import java.lang.reflect.Method;
import java.security.cert.CertPath;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class EnterpriseSupport {
    /**
     * Raw list of boxed feature ids already confirmed supported. It is created lazily on the first
     * checkFeature call and only appended to. An id already present returns before the add, so
     * each supported feature is stored once and the list holds at most one entry per constant.
     */
    private static List enabledFeatureIds;

    /**
     * Each constant carries a fixed numeric id that checkFeature uses as its cache key. The ids
     * are distinct but not contiguous, so they differ from ordinal(): ADD_EAS_ACCOUNT has ordinal
     * 0 but id 2, and DISABLE_VOLUME has id 76.
     */
    public enum PolicyFeature {
        ADD_EAS_ACCOUNT(2),
        ADD_EAS_ACCOUNT_WITH_CLIENT_CERT(3),
        ADD_REMOVE_EMAIL_ACCOUNT(4),
        INSTALL_CERTIFICATES_SILENTLY(6),
        INSTALL_UNINSTALL_APP_WITH_CERT_PATH(8),
        LIST_REMOVE_CERTIFICATES(9),
        MOUNTING_EXTERNAL_STORAGE(10),
        DISABLE_WIFI(11),
        BLUETOOTH_PERMISSIONS(12),
        DISABLE_TETHERING(13),
        RESTRICT_SIMPLE_PASSWORD(15),
        DISABLE_BROWSER(16),
        RELEASE_POLICIES(18),
        BLACK_AND_WHITE_LIST(19),
        DISABLE_DATA_ROAMING(21),
        DISABLE_DATA_ROAMING_PER_SIM(22),
        DISABLE_NON_MARKET_APPS(23),
        DISABLE_ROAMING_AUTO_SYNC(24),
        DISABLE_USB_DEBUGGING(25),
        DISABLE_LOCATION(26),
        DISABLE_SCREENSHOT(27),
        DISABLE_USB_MASS_STORAGE(28),
        LIMIT_ROAMING_DATA(30),
        LIMIT_ROAMING_PER_SIM(32),
        DISABLE_POP_IMAP_EMAIL(33),
        DISABLE_CONSUMER_EMAIL(34),
        DISABLE_DEACTIVATION(35),
        DISABLE_ADDING_GUEST_USER(37),
        DISABLE_SAFE_MODE(38),
        DISABLE_AUTO_SYNC_DATA(39),
        DISABLE_MOBILE_DATA(40),
        DISABLE_SETTINGS(42),
        DISABLE_NFC(44),
        DISABLE_REBOOT_SHUTDOWN(46),
        DISABLE_OSV(47),
        AUTO_BOOT_MODE(48),
        DISABLE_MOCK_LOCATION(49),
        OTP_LOCK(51),
        MOBILE_DATA_USAGE(52),
        EAS_DEVICE_ID(54),
        ENCRYPTED_SDCARD(56),
        WIPE_DATA(57),
        CONTROL_APN(63),
        DISABLE_FACTORY_RESET(64),
        LOCATION_SETTING_FIXED_ON(66),
        DISABLE_SCREEN_SLEEP(67),
        LOCK_TOP_ACTIVITY(68),
        DISABLE_SYSTEM_UI(69),
        DEVICE_CONTROL(70),
        RESTRICT_CHANGE_HOME_APP(71),
        ALLOWED_WIFI_SSID(73),
        SET_MOBILE_DATA_STATUS(74),
        SET_DATE_TIME(75),
        DISABLE_VOLUME(76);

        private int featureId;

        PolicyFeature(int id) {
            this.featureId = id;
        }

        public int getFeatureId() {
            return this.featureId;
        }
    }

    /**
     * Like the other single-method probes below, this is true only when DevicePolicies exposes a
     * public isSafeModeDisabled taking exactly one ComponentName. A same-named method with any
     * other parameter list does not count.
     */
    private static boolean hasSafeModeControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isSafeModeDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasScreenSleepControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isScreenSleepDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasScreenshotControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isScreenshotDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasSettingsControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isSettingsDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasSystemUiControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "getSystemUIDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasTetheringControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isTetheringDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasUsbDebuggingControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isUsbDebuggingDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasUsbMassStorageControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isUsbMassStorageDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasVolumeControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isVolumeDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasWifiControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isWifiDisabled", new Class[]{ComponentName.class});
    }

    /**
     * Probes the 14-parameter addEasAccount overload. The client-certificate probe below expects
     * one extra String at the twelfth position, so each feature is tied to its own exact overload,
     * and a device may report either, both or neither.
     */
    private static boolean hasAddEasAccount() {
        return hasMethod("com.sonymobile.enterprise.Configuration", "addEasAccount", new Class[]{
                ComponentName.class, String.class, String.class, String.class, String.class,
                String.class, String.class, int.class, String.class, boolean.class,
                String.class, boolean.class, boolean.class, boolean.class
        });
    }

    private static boolean hasAddEasAccountWithClientCert() {
        return hasMethod("com.sonymobile.enterprise.Configuration", "addEasAccount", new Class[]{
                ComponentName.class, String.class, String.class, String.class, String.class,
                String.class, String.class, int.class, String.class, boolean.class,
                String.class, String.class, boolean.class, boolean.class, boolean.class
        });
    }

    /**
     * getEasDeviceId is matched with an empty parameter list, unlike most probes here, which
     * expect a single ComponentName argument.
     */
    private static boolean hasEasDeviceId() {
        return hasMethod("com.sonymobile.enterprise.Inventory", "getEasDeviceId", new Class[0]);
    }

    private static boolean hasRemoveEmailAccount() {
        return hasMethod("com.sonymobile.enterprise.Configuration", "removeEmailAccount", new Class[]{ComponentName.class, String.class});
    }

    /**
     * Delegates to checkFeature. A true answer is remembered for the rest of the process, while a
     * false answer is recomputed by reflection on each call.
     */
    public static boolean isFeatureAvailable(Context context, PolicyFeature feature) {
        return checkFeature(feature);
    }

    /**
     * The result comes from the cache when the id is already there; otherwise it comes from the
     * probe that the switch selects for the constant.
     */
    private static boolean checkFeature(PolicyFeature feature) {
        boolean supported = false;

        // Lazy creation means the first call for any feature sets up the cache before it is read
        // or written.
        if (enabledFeatureIds == null) {
            enabledFeatureIds = new ArrayList();
        }

        // contains autoboxes the int id to an Integer, which equals the Integer.valueOf entries
        // added below. For example, DISABLE_WIFI looks up 11.
        if (enabledFeatureIds.contains(feature.getFeatureId())) {
            return true;
        }

        // Every constant maps to exactly one probe. DISABLE_DATA_ROAMING_PER_SIM and
        // LIMIT_ROAMING_PER_SIM share the per-SIM roaming probe, the first through
        // hasDataRoamingPerSimControl.
        switch (feature) {
            case ADD_EAS_ACCOUNT: supported = hasAddEasAccount(); break;
            case ADD_EAS_ACCOUNT_WITH_CLIENT_CERT: supported = hasAddEasAccountWithClientCert(); break;
            case ADD_REMOVE_EMAIL_ACCOUNT: supported = hasRemoveEmailAccount(); break;
            case INSTALL_CERTIFICATES_SILENTLY: supported = hasInstallCertificates(); break;
            case INSTALL_UNINSTALL_APP_WITH_CERT_PATH: supported = hasInstallPackage(); break;
            case LIST_REMOVE_CERTIFICATES: supported = hasListCertificates(); break;
            case MOUNTING_EXTERNAL_STORAGE: supported = hasExternalStorageMountControl(); break;
            case DISABLE_WIFI: supported = hasWifiControl(); break;
            case BLUETOOTH_PERMISSIONS: supported = hasBluetoothPermission(); break;
            case DISABLE_TETHERING: supported = hasTetheringControl(); break;
            case RESTRICT_SIMPLE_PASSWORD: supported = hasSimplePasswordRestriction(); break;
            case DISABLE_BROWSER: supported = hasBrowserControl(); break;
            case RELEASE_POLICIES: supported = hasReleasePolicies(); break;
            case BLACK_AND_WHITE_LIST: supported = hasApplicationListControl(); break;
            case DISABLE_DATA_ROAMING: supported = hasDataRoamingControl(); break;
            case DISABLE_DATA_ROAMING_PER_SIM: supported = hasDataRoamingPerSimControl(); break;
            case DISABLE_NON_MARKET_APPS: supported = hasNonMarketAppsControl(); break;
            case DISABLE_ROAMING_AUTO_SYNC: supported = hasAutoSyncRoamingControl(); break;
            case DISABLE_USB_DEBUGGING: supported = hasUsbDebuggingControl(); break;
            case DISABLE_LOCATION: supported = hasLocationControl(); break;
            case DISABLE_SCREENSHOT: supported = hasScreenshotControl(); break;
            case DISABLE_USB_MASS_STORAGE: supported = hasUsbMassStorageControl(); break;
            case LIMIT_ROAMING_DATA: supported = hasRoamingDataLimit(); break;
            case LIMIT_ROAMING_PER_SIM: supported = hasRoamingLimitPerSim(); break;
            case DISABLE_POP_IMAP_EMAIL: supported = hasPopImapEmailControl(); break;
            case DISABLE_CONSUMER_EMAIL: supported = hasConsumerEmailControl(); break;
            case DISABLE_DEACTIVATION: supported = hasDeactivationControl(); break;
            case DISABLE_ADDING_GUEST_USER: supported = hasAddUserControl(); break;
            case DISABLE_SAFE_MODE: supported = hasSafeModeControl(); break;
            case DISABLE_MOBILE_DATA: supported = hasMobileDataControl(); break;
            case DISABLE_SETTINGS: supported = hasSettingsControl(); break;
            case DISABLE_AUTO_SYNC_DATA: supported = hasAutoSyncDataControl(); break;
            case DISABLE_NFC: supported = hasNfcControl(); break;
            case OTP_LOCK: supported = hasOtpUnlock(); break;
            case MOBILE_DATA_USAGE: supported = hasMobileDataUsage(); break;
            case EAS_DEVICE_ID: supported = hasEasDeviceId(); break;
            case ENCRYPTED_SDCARD: supported = hasSdcardEncryption(); break;
            case WIPE_DATA: supported = hasWipeExternalSdCard(); break;
            case DISABLE_FACTORY_RESET: supported = hasFactoryResetControl(); break;
            case DISABLE_REBOOT_SHUTDOWN: supported = hasRebootShutdownControl(); break;
            case DISABLE_OSV: supported = hasOsvControl(); break;
            case AUTO_BOOT_MODE: supported = hasAutoBootMode(); break;
            case DISABLE_MOCK_LOCATION: supported = hasMockLocationControl(); break;
            case CONTROL_APN: supported = hasApnList(); break;
            case LOCATION_SETTING_FIXED_ON: supported = hasLocationSettingFixedOn(); break;
            case DISABLE_SCREEN_SLEEP: supported = hasScreenSleepControl(); break;
            case LOCK_TOP_ACTIVITY: supported = hasLockTopActivity(); break;
            case DISABLE_SYSTEM_UI: supported = hasSystemUiControl(); break;
            case DEVICE_CONTROL: supported = hasDeviceControl(); break;
            case RESTRICT_CHANGE_HOME_APP: supported = hasHomeAppRestriction(); break;
            case DISABLE_VOLUME: supported = hasVolumeControl(); break;
            case ALLOWED_WIFI_SSID: supported = hasAllowedWifiSsid(); break;
            case SET_MOBILE_DATA_STATUS: supported = hasSetMobileDataStatus(); break;
            case SET_DATE_TIME: supported = hasSetDateTime(); break;
            // Reached only by a constant with no case above. It logs the constant and leaves
            // supported false, so nothing is cached.
            default:
                Log.e("EnterpriseSupport", "Unhandled feature: " + feature);
                break;
        }

        // Only positive results are cached, so a feature found missing is looked up again on the
        // next query.
        if (supported) {
            enabledFeatureIds.add(Integer.valueOf(feature.getFeatureId()));
        }

        return supported;
    }

    private static boolean hasHomeAppRestriction() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isHomeAppChangeRestricted", new Class[]{ComponentName.class});
    }

    /**
     * A missing Configuration class means the feature is unsupported, without any method scan.
     */
    private static boolean hasInstallCertificates() {
        Class configClass = null;
        try {
            configClass = Class.forName("com.sonymobile.enterprise.Configuration");
        } catch (ClassNotFoundException e) {
            return false;
        }

        // Order matters: position j of a candidate's parameter list is compared with position j
        // here.
        Class[] expectedParams = {
                ComponentName.class, byte[].class, int.class, boolean.class, CertPath.class
        };
        // getMethods returns only public methods, including inherited ones, in no guaranteed
        // order.
        Method[] methods = configClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals("installCertFromDer")) {
                Class[] params = methods[i].getParameterTypes();
                // Only the first installCertFromDer with exactly five parameters is compared. A
                // mismatch at any position returns false at once instead of moving on to later
                // overloads.
                if (params.length == 5) {
                    int j = 0;
                    while (true) {
                        if (j >= 5) {
                            return true;
                        }
                        // Types are compared by Class.toString, for example "int" for a primitive
                        // and "class java.security.cert.CertPath" for a class, so equal strings
                        // mean equal fully qualified names.
                        if (params[j].toString().equals(expectedParams[j].toString())) {
                            j++;
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike hasInstallCertificates, this keeps scanning past non-matching installPackage
     * overloads. It succeeds on the first one whose five parameters are, in order, ComponentName,
     * boolean, Uri, InstallObserver and CertPath.
     */
    private static boolean hasInstallPackage() {
        boolean result = false;
        Class configClass = null;
        try {
            configClass = Class.forName("com.sonymobile.enterprise.Configuration");
        } catch (ClassNotFoundException e) {
            return false;
        }

        Method[] methods = configClass.getMethods();
        int i = 0;
        while (true) {
            if (i >= methods.length) {
                break;
            }
            if (methods[i].getName().equals("installPackage")) {
                Class[] params = methods[i].getParameterTypes();
                // Each position is checked by type name, in the same way as in the certificate
                // probe, and && stops at the first differing position.
                if (params.length == 5 && params[0].toString().equals(ComponentName.class.toString()) && params[1].toString().equals(boolean.class.toString()) && params[2].toString().equals(Uri.class.toString()) && params[3].toString().equals(InstallObserver.class.toString()) && params[4].toString().equals(CertPath.class.toString())) {
                    result = true;
                    break;
                }
            }
            i++;
        }
        return result;
    }

    private static boolean hasListCertificates() {
        // Expects exactly two int parameters and no ComponentName.
        return hasMethod("com.sonymobile.enterprise.Configuration", "listCertificates", new Class[]{int.class, int.class});
    }

    private static boolean hasLocationSettingFixedOn() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isLocationSettingFixedOn", new Class[]{ComponentName.class});
    }

    private static boolean hasLockTopActivity() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "getLockTopActivityStatus", new Class[]{ComponentName.class});
    }

    private static boolean hasMobileDataUsage() {
        // Expects exactly two long parameters, so an int or Long overload would not match.
        return hasMethod("com.sonymobile.enterprise.Inventory", "getMobileDataUsage", new Class[]{long.class, long.class});
    }

    private static boolean hasOtpUnlock() {
        return hasMethod("com.sonymobile.enterprise.DeviceSecurity", "unlockDeviceOtp", new Class[]{ComponentName.class});
    }

    private static boolean hasReleasePolicies() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "releasePolicies", new Class[]{ComponentName.class});
    }

    private static boolean hasSimplePasswordRestriction() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isSimplePasswordRestricted", new Class[]{ComponentName.class});
    }

    /**
     * Returns null instead of throwing when the class is absent, so callers treat a missing class
     * as an unsupported feature. When the class is found, Class.forName also initializes it.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static boolean hasRoamingLimitPerSim() {
        // Probes the setter setRoamingLimitSimIccId rather than a getter.
        // hasDataRoamingPerSimControl also depends on this result.
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "setRoamingLimitSimIccId", new Class[]{ComponentName.class, String.class});
    }

    private static boolean hasAllowedWifiSsid() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "getAllowedWifiSsid", new Class[]{ComponentName.class});
    }

    private static boolean hasSdcardEncryption() {
        return hasMethod("com.sonymobile.enterprise.SecureStorage", "getSdcardEncryption", new Class[]{ComponentName.class});
    }

    private static boolean hasAutoBootMode() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isAutoBootModeEnabled", new Class[]{ComponentName.class});
    }

    private static boolean hasSetDateTime() {
        // setDateTime is matched with a single Calendar and no ComponentName.
        return hasMethod("com.sonymobile.enterprise.Configuration", "setDateTime", new Class[]{Calendar.class});
    }

    private static boolean hasApplicationListControl() {
        // Expects a ComponentName, a String array and an int, in that order.
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "addApplicationsToList", new Class[]{ComponentName.class, String[].class, int.class});
    }

    private static boolean hasSetMobileDataStatus() {
        return hasMethod("com.sonymobile.enterprise.Configuration", "setMobileDataStatus", new Class[]{boolean.class});
    }

    private static boolean hasBluetoothPermission() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "getBluetoothPermission", new Class[]{ComponentName.class});
    }

    private static boolean hasWipeExternalSdCard() {
        return hasMethod("com.sonymobile.enterprise.SecureStorage", "wipeExternalSdCard", new Class[]{ComponentName.class});
    }

    private static boolean hasConsumerEmailControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isConsumerEmailDisabled", new Class[]{ComponentName.class});
    }

    /**
     * Shared probe for most features. It yields false when the class cannot be loaded or the exact
     * public method cannot be found, and true only after getMethod returns.
     */
    private static boolean hasMethod(String className, String methodName, Class[] paramTypes) {
        boolean result = false;
        Class cls = loadClass(className);
        if (cls == null) {
            return false;
        }

        try {
            // getMethod needs an exact match on the parameter types, and a method declared in a
            // superclass is accepted if it is public.
            cls.getMethod(methodName, paramTypes);
            result = true;
        } catch (Exception e) {
            // Level 6 is Log.ERROR, so the message and stack trace appear only when that level is
            // loggable for this tag.
            if (Log.isLoggable("EnterpriseSupport", 6)) {
                Log.e("EnterpriseSupport", "Method not found");
                e.printStackTrace();
            }
        }
        return result;
    }

    private static boolean hasApnList() {
        return hasMethod("com.sonymobile.enterprise.Configuration", "getApnList", new Class[0]);
    }

    private static boolean hasRoamingDataLimit() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isRoamingDataLimitEnabled", new Class[]{ComponentName.class});
    }

    private static boolean hasDeviceControl() {
        // Supported as soon as the DeviceControl class loads; no method is checked.
        return loadClass("com.sonymobile.enterprise.DeviceControl") != null;
    }

    private static boolean hasAddUserControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isAddUserDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasAutoSyncDataControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isAutoSyncDataDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasAutoSyncRoamingControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isAutoSyncWhenRoamingDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasBrowserControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isBrowserDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasDataRoamingPerSimControl() {
        // Both probes must succeed. && skips the second reflective lookup when the first already
        // fails.
        return hasDataRoamingControl() && hasRoamingLimitPerSim();
    }

    private static boolean hasDataRoamingControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isDataRoamingDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasDeactivationControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isDeactivationDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasExternalStorageMountControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isMountingExternalStorageDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasFactoryResetControl() {
        // getFactoryResetDisabled is matched with no parameters, unlike the ComponentName getters
        // around it.
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "getFactoryResetDisabled", new Class[0]);
    }

    private static boolean hasLocationControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isLocationDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasMobileDataControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isMobileDataDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasMockLocationControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isMockLocationDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasNfcControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isNfcDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasNonMarketAppsControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isNonMarketAppsDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasOsvControl() {
        // Uses isLoaderModeOsvExecutionDisabled with one ComponentName as the marker for
        // DISABLE_OSV.
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isLoaderModeOsvExecutionDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasPopImapEmailControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isPopImapEmailDisabled", new Class[]{ComponentName.class});
    }

    private static boolean hasRebootShutdownControl() {
        return hasMethod("com.sonymobile.enterprise.DevicePolicies", "isRebootAndShutdownDisabled", new Class[]{ComponentName.class});
    }
}
