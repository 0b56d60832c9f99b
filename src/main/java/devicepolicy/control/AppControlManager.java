/*
 * Applies and clears application allow and deny lists, and installs or uninstalls packages,
 * through the enterprise DevicePolicies and Configuration APIs for a device admin component. Each
 * public method checks EnterpriseSupport for the feature it needs and returns an error string from
 * Strings when the feature is missing; an empty string means success. applyAppControl validates
 * the list type and criteria with validateAppControl, turns the criteria into package patterns
 * with createPackageCriteria, and writes them to list types 0 and 2 for "Blacklist" or 1 and 3 for
 * "Whitelist". clearAppControl empties those same list types.
 */
package devicepolicy.control;

import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;

import app.core.AppLogger;
import app.profile.ApkInstaller;
import app.profile.QueryCriteria;
import app.profile.StatusState;

import kotlin.jvm.internal.Intrinsics;

import com.sonymobile.enterprise.Configuration;
import com.sonymobile.enterprise.DevicePolicies;

import enterprise.policy.EnterpriseSupport;

import java.security.cert.CertPath;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import res.Strings;

public final class AppControlManager {
    public static final AppControlManager instance = new AppControlManager();

    // Packages always allowed when a whitelist is applied
    private static final String[] defaultWhitelistPackages = {
        "com.midevan.clientmdm",
        "com.midevan.samsung",
        "com.midevan.securekiosk"
    };

    private AppControlManager() {
    }

    /**
     * Only "BundleId" criteria give a pattern; any other field returns "", which applyAppControl
     * leaves out. "Contains" wraps the query in asterisks, so the query "mail" becomes "*mail*";
     * any other operator, such as "Equals", returns the query unchanged.
     */
    private final String createPackageCriteria(Context context, QueryCriteria queryCriteria) {
        AppLogger.logDebug(context, "Create package name from criteria " + queryCriteria.getField() + " - " + queryCriteria.getOperator() + " - " + queryCriteria.getQuery());
        if (!Intrinsics.areEqual("BundleId", queryCriteria.getField())) {
            return "";
        }
        String query = queryCriteria.getQuery();
        if (Intrinsics.areEqual("Contains", queryCriteria.getOperator())) {
            return "*" + queryCriteria.getQuery() + "*";
        }
        return query;
    }

    /**
     * Returns "" when valid, otherwise the first error found, checked in this order: list type
     * missing, list type other than "Blacklist" or "Whitelist", empty criteria list, then the
     * first criterion with an empty field, operator or query. For example, type "Greylist" gives
     * prefix + "Greylist" + suffix, and the criteria are not checked.
     */
    private final String validateAppControl(Context context, StatusState statusState) {
        String string;
        if (statusState.getStatusMessage().length() > 0) {
            if (Intrinsics.areEqual("Blacklist", statusState.getStatusMessage()) || Intrinsics.areEqual("Whitelist", statusState.getStatusMessage())) {
                string = "";
            } else {
                string = context.getString(Strings.listTypeInvalidPrefix) + statusState.getStatusMessage() + context.getString(Strings.listTypeInvalidSuffix);
            }
        } else {
            string = context.getString(Strings.listTypeMissing);
        }
        if (string.length() == 0) {
            // With no items the loop below does not run, so the empty-list message is the result.
            if (statusState.getItems().isEmpty()) {
                string = context.getString(Strings.criteriaListEmpty);
            }
            for (QueryCriteria queryCriteria : (List<QueryCriteria>) statusState.getItems()) {
                // The empty-string guard keeps the message of the first bad criterion only; later
                // ones are scanned but never overwrite it.
                if (string.length() == 0 && (queryCriteria.getField().length() == 0 || queryCriteria.getOperator().length() == 0 || queryCriteria.getQuery().length() == 0)) {
                    string = context.getString(Strings.invalidCriteriaPrefix) + queryCriteria.getField() + " - " + queryCriteria.getOperator() + " - " + queryCriteria.getQuery();
                }
            }
        }
        return string;
    }

    /**
     * Returns "" on success. When validation fails, its specific message is replaced by the
     * general applicationControlInvalid string. The list is written only after validation passes,
     * and the resulting string is always logged before returning.
     */
    public final String applyAppControl(Context context, StatusState statusState, DeviceAdminReceiver deviceAdminReceiver) {
        String string;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(statusState, "applicationControl");
        Intrinsics.checkNotNullParameter(deviceAdminReceiver, "adminReceiver");

        if (EnterpriseSupport.isFeatureAvailable(context, EnterpriseSupport.PolicyFeature.BLACK_AND_WHITE_LIST)) {
            AppLogger.logDebug(context, "Apply Whitelist/Blacklist : Validate type and criteria");
            string = validateAppControl(context, statusState);
            if (string.length() == 0) {
                ComponentName componentName = new ComponentName(context, deviceAdminReceiver.getClass());
                DevicePolicies devicePolicies = new DevicePolicies(context);
                ArrayList packageList = new ArrayList();
                // For "Whitelist", the three default packages go in first as "Equals" criteria, so
                // they enter the list unchanged, ahead of the caller's patterns.
                if (Intrinsics.areEqual("Whitelist", statusState.getStatusMessage())) {
                    for (String packageName : defaultWhitelistPackages) {
                        if (string.length() == 0) {
                            QueryCriteria queryCriteria = new QueryCriteria(null, null, null, 7, null);
                            queryCriteria.setField("BundleId");
                            queryCriteria.setOperator("Equals");
                            queryCriteria.setQuery(packageName);
                            packageList.add(createPackageCriteria(context, queryCriteria));
                        }
                    }
                }
                Iterator<QueryCriteria> it = statusState.getItems().iterator();
                while (it.hasNext()) {
                    QueryCriteria next = it.next();
                    CharSequence packageCriteria = createPackageCriteria(context, next);
                    // Criteria whose field is not "BundleId" add nothing, so a valid list made
                    // only of such criteria writes no caller entries.
                    if (packageCriteria.length() > 0) {
                        packageList.add(packageCriteria);
                    }
                }
                try {
                    // "Blacklist" writes list type 0, plus 2 when AndroidVersion reports level 6
                    // or higher; the other valid type, "Whitelist", writes 1, plus 3 under the
                    // same condition.
                    if (Intrinsics.areEqual("Blacklist", statusState.getStatusMessage())) {
                        String[] packages = (String[]) packageList.toArray(new String[0]);
                        devicePolicies.addApplicationsToList(componentName, packages, 0);
                        if (AndroidVersion.INSTANCE.getApiLevel(context) >= 6) {
                            devicePolicies.addApplicationsToList(componentName, (String[]) packageList.toArray(new String[0]), 2);
                        }
                    } else {
                        devicePolicies.addApplicationsToList(componentName, (String[]) packageList.toArray(new String[0]), 1);
                        if (AndroidVersion.INSTANCE.getApiLevel(context) >= 6) {
                            devicePolicies.addApplicationsToList(componentName, (String[]) packageList.toArray(new String[0]), 3);
                        }
                    }
                } catch (Exception e) {
                    // An exception from the policy API turns into applicationListError followed by
                    // its message.
                    string = context.getString(Strings.applicationListError) + e.getMessage();
                }
            } else {
                string = context.getString(Strings.applicationControlInvalid);
            }
        } else {
            string = context.getString(Strings.applicationListUnsupported);
        }
        AppLogger.logDebug(context, string);
        return string;
    }

    /**
     * Removes all entries from list types 0 and 1, plus 2 and 3 at level 6 or higher, matching the
     * lists that applyAppControl writes. Errors are only logged, so the result is "" whenever the
     * feature is available, even if a removal threw.
     */
    public final String clearAppControl(Context context, DeviceAdminReceiver deviceAdminReceiver) {
        String string;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(deviceAdminReceiver, "adminReceiver");

        AppLogger.logDebug(context, "Clean Whitelist/Blacklist");
        if (EnterpriseSupport.isFeatureAvailable(context, EnterpriseSupport.PolicyFeature.BLACK_AND_WHITE_LIST)) {
            ComponentName componentName = new ComponentName(context, deviceAdminReceiver.getClass());
            DevicePolicies devicePolicies = new DevicePolicies(context);
            string = "";
            try {
                devicePolicies.removeAllApplicationsFromList(componentName, 0);
                devicePolicies.removeAllApplicationsFromList(componentName, 1);
                if (AndroidVersion.INSTANCE.getApiLevel(context) >= 6) {
                    devicePolicies.removeAllApplicationsFromList(componentName, 2);
                    devicePolicies.removeAllApplicationsFromList(componentName, 3);
                }
            } catch (Exception e) {
                AppLogger.logDebug(context, "Error when cleaning whitelist/Blacklist : " + e.getMessage());
            }
        } else {
            string = context.getString(Strings.applicationListUnsupported);
        }
        AppLogger.logDebug(context, string);
        return string;
    }

    /**
     * Copies the APK locally with copyApkToLocal and asks installPackage to install it with the
     * device cert path. Return codes -1, -2 and -3 each map to their own message, and any other
     * code gives "". The install outcome reaches InstallCallback, which logs it and deletes the
     * local copy.
     */
    public final String installApp(Context context, ApkInstaller apkInstaller, DeviceAdminReceiver deviceAdminReceiver) {
        String string;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(apkInstaller, "application");
        Intrinsics.checkNotNullParameter(deviceAdminReceiver, "adminReceiver");

        AppLogger.logDebug(context, "SonyApp: " + apkInstaller.getInstallerTag() + ": installing");
        if (EnterpriseSupport.isFeatureAvailable(context, EnterpriseSupport.PolicyFeature.INSTALL_UNINSTALL_APP_WITH_CERT_PATH)) {
            ComponentName componentName = new ComponentName(context, deviceAdminReceiver.getClass());
            Configuration localAp = new Configuration(context);
            try {
                CertPath certPath = AndroidVersion.INSTANCE.certPath(context);
                InstallCallback installCallback = new InstallCallback(context, apkInstaller);
                int installPackage = localAp.installPackage(componentName, true, apkInstaller.copyApkToLocal(context), installCallback, certPath);
                if (installPackage != -3) {
                    if (installPackage != -2) {
                        if (installPackage != -1) {
                            string = "";
                        } else {
                            string = context.getString(Strings.installErrorMinusOne);
                        }
                    } else {
                        string = context.getString(Strings.installErrorMinusTwo);
                    }
                } else {
                    string = context.getString(Strings.installErrorMinusThree);
                }
            } catch (Exception e) {
                AppLogger.logException(context, e);

                string = context.getString(Strings.installError) + e.getMessage();
            }
        } else {
            string = context.getString(Strings.installUnsupported);
        }
        // An empty string is logged as "installed", meaning the request was accepted without an
        // error code or exception.
        if (string.length() == 0) {
            AppLogger.logDebug(context, "SonyApp: " + apkInstaller.getInstallerTag() + ": installed");
        } else {
            AppLogger.logDebug(context, "SonyApp: " + apkInstaller.getInstallerTag() + ": " + string);
        }
        return string;
    }

    /**
     * Any uninstallPackage return code gives "", including -1, which is only logged as possibly
     * fine; codes other than -1 and 0 are not logged. Only a missing feature or an exception gives
     * an error string.
     */
    public final String uninstallApp(Context context, String applicationId, DeviceAdminReceiver deviceAdminReceiver) {
        String string;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
        Intrinsics.checkNotNullParameter(deviceAdminReceiver, "adminReceiver");

        AppLogger.logDebug(context, "Uninstall application : " + applicationId);
        if (EnterpriseSupport.isFeatureAvailable(context, EnterpriseSupport.PolicyFeature.INSTALL_UNINSTALL_APP_WITH_CERT_PATH)) {
            ComponentName componentName = new ComponentName(context, deviceAdminReceiver.getClass());
            Configuration localAp = new Configuration(context);
            try {
                CertPath certPath = AndroidVersion.INSTANCE.certPath(context);
                int uninstallPackage = localAp.uninstallPackage(componentName, true, applicationId, false, new UninstallCallback(context), certPath);
                if (uninstallPackage == -1) {
                    AppLogger.logDebug(context, "Request for application uninstallation Unknown error : it might be ok...");
                } else if (uninstallPackage == 0) {
                    AppLogger.logDebug(context, "Request for application uninstallation OK");
                }
                string = "";
            } catch (Exception e) {
                AppLogger.logException(context, e);

                string = context.getString(Strings.uninstallError) + e.getMessage();
            }
        } else {
            string = context.getString(Strings.uninstallUnsupported);
        }
        AppLogger.logDebug(context, string);
        return string;
    }

    /**
     * Concatenates each uninstallApp result with no separator, so the result is empty only when
     * every uninstall gives ""; two failures give both messages run together, and an empty array
     * gives "".
     */
    public final String uninstallApps(Context context, String[] applicationsId, DeviceAdminReceiver deviceAdminReceiver) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(applicationsId, "applicationsId");
        Intrinsics.checkNotNullParameter(deviceAdminReceiver, "adminReceiver");

        StringBuilder builder = new StringBuilder();
        AppLogger.logDebug(context, "Uninstall application list");
        for (String applicationId : applicationsId) {
            builder.append(uninstallApp(context, applicationId, deviceAdminReceiver));
        }
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }
}
