/*
 * Chooses which PolicyAdapter handles device management and answers whether each vendor backend
 * can be used. select ranks device owner above PrimaryPolicyAdapter above FallbackPolicyAdapter.
 * The forX methods each test one backend alone, with no admin or flag check. The availability
 * checks read stored settings and helper-reported API levels on every call. isSamsungAvailable can
 * also clear stored licence values. The class keeps no state beyond its single instance.
 */
package device.policy;

import android.content.Context;
import android.util.Log;

import app.core.AppLogger;
import app.enterprise.KnoxSdkHelper;
import app.enterprise.LicenseHelper;
import app.prefs.AppDataStore;
import devicepolicy.control.AndroidVersion;
import app.locator.ServiceLocator;
import injection.AppComponent;
import app.devicepolicy.DeviceAdminRepository;

public final class DevicePolicyFactory {

    /**
     * The private constructor makes this the only instance, and callers such as DeviceOwnerPolicy
     * reach it through this field.
     */
    public static final DevicePolicyFactory INSTANCE = new DevicePolicyFactory();

    private DevicePolicyFactory() {
    }

    /**
     * Order sets priority: device owner wins over Samsung, Samsung over Sony. Returns null when
     * useConstructorApi is false, the app's device admin is not active, or no backend qualifies.
     */
    public final PolicyAdapter select(Context context, boolean useConstructorApi) {
        // The component is looked up on the application context, so any Context, including an
        // activity, can be passed.
        AppComponent paComponent = (AppComponent) ServiceLocator.get(context.getApplicationContext(), AppComponent.class);
        DeviceAdminRepository supportChecker = paComponent.getDeviceAdminChecker();
        DeviceAdminRepository deviceOwnerChecker = paComponent.getDeviceOwnerChecker();
        PolicyAdapter adapter = null;

        if (useConstructorApi && supportChecker.isAdminActive()) {
            if (deviceOwnerChecker.isDeviceOwner()) {
                AppLogger.logDebug(context, "Device Owner API selected");
                adapter = new DeviceOwnerPolicy(context);
            } else if (isSamsungAvailable(context)) {
                AppLogger.logDebug(context, "Direct Samsung API selected");
                adapter = new PrimaryPolicyAdapter(context);
            } else if (isSonyAvailable(context)) {
                AppLogger.logDebug(context, "Sony API selected");
                adapter = new FallbackPolicyAdapter(context);
            }
        }

        return adapter;
    }

    /**
     * Unlike select, this ignores whether the device admin is active and whether the constructor
     * API is allowed.
     */
    public final PolicyAdapter forSamsung(Context context) {
        PolicyAdapter adapter = null;
        if (isSamsungAvailable(context)) {
            adapter = new PrimaryPolicyAdapter(context);
        }
        return adapter;
    }

    /**
     * Checks only device-owner status. It does not check admin activity or licences.
     */
    public final PolicyAdapter forDeviceOwner(Context context) {
        PolicyAdapter adapter = null;
        AppComponent paComponent = (AppComponent) ServiceLocator.get(context.getApplicationContext(), AppComponent.class);
        DeviceAdminRepository deviceOwnerChecker = paComponent.getDeviceOwnerChecker();
        if (deviceOwnerChecker.isDeviceOwner()) {
            adapter = new DeviceOwnerPolicy(context);
        }
        return adapter;
    }

    public final PolicyAdapter forSony(Context context) {
        PolicyAdapter adapter = null;
        if (isSonyAvailable(context)) {
            adapter = new FallbackPolicyAdapter(context);
        }
        return adapter;
    }

    public final boolean isSamsungAvailable(Context context) {
        AppDataStore settings = AppDataStore.INSTANCE;

        // An empty premium key fails at once, and nothing is logged or cleared.
        if (settings.getPremiumLicenseKey().length() == 0) {
            return false;
        } else if (!LicenseHelper.instance.isLicenseActive(context)) {
            String message = context.getString(2131952108);
            AppLogger.log(context, Log.WARN, message);

            // The stored licences no longer match, so they are discarded
            settings.setPremiumLicenseKey("");
            settings.setLicenseKey("");
            settings.setSha256SamsungKpeLicence("");
            settings.setSha256SamsungBackwardLicence("");
            return false;
        }

        // With a valid licence, the helper must report API level 6 or higher and migration must be
        // done. For example, level 5 gives false but keeps the licence values.
        return KnoxSdkHelper.INSTANCE.getApiLevel(context) >= 6 && settings.isMigrationDone();
    }

    public final boolean isSonyAvailable(Context context) {
        // Any level above 0 counts as available. A level of 0 or below means the backend is
        // absent.
        return AndroidVersion.INSTANCE.getApiLevel(context) > 0;
    }
}
