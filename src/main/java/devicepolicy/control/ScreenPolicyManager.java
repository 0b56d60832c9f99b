/*
 * Toggles screen sleep and system UI parts through DevicePolicies for a device admin component,
 * each after an EnterpriseSupport feature check. Both methods always return "": a missing feature
 * or an exception is only logged, so callers cannot tell these cases from success by the result.
 */
package devicepolicy.control;

import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;

import app.core.AppLogger;

import kotlin.jvm.internal.Intrinsics;

import com.sonymobile.enterprise.DevicePolicies;

import enterprise.policy.EnterpriseSupport;
import enterprise.policy.EnterpriseSupport.PolicyFeature;

public final class ScreenPolicyManager {
    public static final ScreenPolicyManager instance = new ScreenPolicyManager();

    private ScreenPolicyManager() {
    }

    public final String setScreenSleep(Context context, boolean allowSleep, DeviceAdminReceiver deviceAdminReceiver) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(deviceAdminReceiver, "adminReceiver");

        AppLogger.logDebug(context, "Try allow sleep mode to : " + allowSleep);
        ComponentName componentName = new ComponentName(context, deviceAdminReceiver.getClass());
        DevicePolicies devicePolicies = new DevicePolicies(context);
        String string = "";
        try {
            if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_SCREEN_SLEEP)) {
                // The API takes a disabled flag, so allowSleep is inverted: allowSleep true passes
                // false.
                devicePolicies.setScreenSleepDisabled(componentName, !allowSleep);
            } else {
                AppLogger.logDebug(context, "Sony API not compatible this device for disabling screen sleep");
            }
        } catch (Exception e) {
            AppLogger.logException(context, e);
        }
        return string;
    }

    public final String setSystemBarsDisabled(Context context, boolean disableBars, boolean disableExtraUi, DeviceAdminReceiver deviceAdminReceiver) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(deviceAdminReceiver, "adminReceiver");

        AppLogger.logDebug(context, "Try disabling system bars");
        ComponentName componentName = new ComponentName(context, deviceAdminReceiver.getClass());
        DevicePolicies devicePolicies = new DevicePolicies(context);
        try {
            if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_SYSTEM_UI)) {
                // Bit mask of the system UI parts to disable
                int flags = 0;
                if (disableBars) {
                    // 14 sets bits 2, 4 and 8, and disableExtraUi adds bit 1: bars only gives 14,
                    // extra UI only gives 1, both give 15, and neither passes 0 to the API.
                    flags = 14;
                }
                if (disableExtraUi) {
                    flags |= 1;
                }
                devicePolicies.setSystemUIDisabled(componentName, flags);
            } else {
                AppLogger.logDebug(context, "Sony API not compatible this device for disabling system bars");
            }
            return "";
        } catch (Exception e) {
            AppLogger.logException(context, e);
            return "";
        }
    }
}
