/*
 * Works out which runtime permissions this app still lacks, then either asks for them or grants
 * them silently. findMissingPermissions checks a fixed list that depends on the SDK level, and
 * findMissingBackgroundLocation adds background location on Android Q and later.
 * requestMissingPermissions hands only the classic list to the AdminConfigHandler as a UserAction.
 * grantMissingSilently passes both lists to PermissionGranter and turns each result into an
 * Outcome. The backgroundLocationRequested flag stops background location from being tried again
 * after one successful silent grant by this instance.
 */
package app.permissions;

import mdm.vendor.ExtendedVendor;

import kotlin.Unit;

import app.core.Message;
import app.result.ConnectionFailure;
import app.result.Outcome;

import kotlin.collections.CollectionsKt;

import mapper.PermissionNameMapper;
import mapper.PermissionNameParser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.domain.models.UserAction;

import androidx.core.content.ContextCompat;
import com.midevan.clientmdm.domain.enums.Permission;
import app.packages.PushManagerClientPackageProvider;
import kotlin.reflect.KFunction;
import handlers.AdminConfigHandler;

import java.util.ArrayList;
import java.util.List;

import logging.CertificateStore;
import logging.ErrorLogger;
import logging.InfoLogger;
import logging.VerboseLogger;

final public class PermissionsDeviceOwnerApiImpl implements PermissionsDeviceOwnerApi {

    private final Context context;
    private final ExtendedVendor deviceOwnerApi;
    private final AdminConfigHandler enqueueUserAction;
    private final PushManagerClientPackageProvider packageNameProvider;
    /**
     * Set only after background location was granted in grantMissingSilently. Once it is true, a
     * later call that still finds the permission missing logs a warning instead of retrying.
     */
    private boolean backgroundLocationRequested;
    private final InfoLogger infoLogger;
    private final CertificateStore warningLogger;
    private final ErrorLogger errorLogger;
    private final VerboseLogger verboseLogger;
    /**
     * Both function references wrap the mappers' shared INSTANCE objects and are called through a
     * Function1 cast.
     */
    private final KFunction permissionFromName;
    private final KFunction nameFromPermission;


    public PermissionsDeviceOwnerApiImpl(
            Context context,
            ExtendedVendor constructorDeviceOwnerApi,
            AdminConfigHandler enqueueUserAction,
            PushManagerClientPackageProvider getPushManagerClientPackageName,
            VerboseLogger logVerbose,
            InfoLogger logInfo,
            CertificateStore logWarning,
            ErrorLogger logError) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(constructorDeviceOwnerApi, "constructorDeviceOwnerApi");
        Intrinsics.checkNotNullParameter(enqueueUserAction, "enqueueUserAction");
        Intrinsics.checkNotNullParameter(getPushManagerClientPackageName, "getPushManagerClientPackageName");
        Intrinsics.checkNotNullParameter(logVerbose, "logVerbose");
        Intrinsics.checkNotNullParameter(logInfo, "logInfo");
        Intrinsics.checkNotNullParameter(logWarning, "logWarning");
        Intrinsics.checkNotNullParameter(logError, "logError");
        this.context = context;
        this.deviceOwnerApi = constructorDeviceOwnerApi;
        this.enqueueUserAction = enqueueUserAction;
        packageNameProvider = getPushManagerClientPackageName;
        verboseLogger = logVerbose;
        infoLogger = logInfo;
        warningLogger = logWarning;
        errorLogger = logError;


        permissionFromName = new NameToPermissionMapper(PermissionNameParser.INSTANCE);
        nameFromPermission = new PermissionToNameMapper(PermissionNameMapper.INSTANCE);
    }

    @Override
    public boolean isAllGranted() {
        List permissions = findMissingPermissions();
        // Both checks must pass. On Q and later the background check also updates the
        // restricted-permission whitelist as a side effect, so this is not a pure query.
        return permissions.isEmpty() && findMissingBackgroundLocation() == null;
    }

    @Override
    public void requestMissingPermissions() {
        verboseLogger.log("PermissionsDeviceOwnerApiImpl.requestMissingPermissions()");
        List permissions = findMissingPermissions();
        verboseLogger.log("PermissionsDeviceOwnerApiImpl: " + permissions.size() + " classic permissions are missing");
        if (!permissions.isEmpty()) {
            // Background location is never part of this action; only grantMissingSilently handles
            // it.
            enqueueUserAction.handle(new UserAction.ActivatePermissions(permissions));
        }
    }

    @Override
    public List grantMissingSilently() {
        verboseLogger.log("PermissionsDeviceOwnerApiImpl.grantMissingSilently()");
        // Copied into a mutable list so that background location can be appended.
        List permissions = CollectionsKt.toMutableList(findMissingPermissions());
        String backgroundLocation = findMissingBackgroundLocation();
        if (backgroundLocation != null) {
            if (backgroundLocationRequested) {
                warningLogger.warn(2131952097);
            } else {
                permissions.add(backgroundLocation);
            }
        }
        verboseLogger.log("PermissionsDeviceOwnerApiImpl: " + permissions.size() + " missing permissions");
        for (Object o : permissions) {
            verboseLogger.log("PermissionsDeviceOwnerApiImpl: permission " + (String) o + " is missing");
        }
        try {
            // PermissionGranter returns one code per array slot in list order, so the counter i
            // below pairs results[i] with permissions.get(i).
            int[] results = PermissionGranter.grantPermissions(context, (String[]) permissions.toArray(new String[0]));
            int i = 0;
            Intrinsics.checkNotNull(results);
            ArrayList outcomes = new ArrayList(results.length);
            for (int resultCode : results) {
                // 0 is PackageManager.PERMISSION_GRANTED. Any other code, such as -1 for denied,
                // becomes an Error outcome.
                if (resultCode == 0) {
                    infoLogger.log(2131952096, permissions.get(i));
                    // The flag is raised only when the granted entry is the background location
                    // name itself.
                    if (backgroundLocation != null && Intrinsics.areEqual(permissions.get(i), backgroundLocation)) {
                        backgroundLocationRequested = true;
                    }
                    Unit unit = Unit.INSTANCE;
                    outcomes.add(new Outcome.Success(unit));
                } else {
                    errorLogger.log(2131952095, permissions.get(i));


                    // The message is built from the vendor name and the Permission parsed back
                    // from the failed name.
                    outcomes.add(new Outcome.Error(new ConnectionFailure(
                                    new Message.FormattedString(2131952319, new Object[]{deviceOwnerApi.getVendorName(), ((Function1) permissionFromName).invoke(permissions.get(i))})
                            )
                    ));
                }
                i++;
            }
            return outcomes;
        } catch (Exception e) {
            verboseLogger.log("PermissionsDeviceOwnerApiImpl.grantMissingSilently() failed: " + e);
            ArrayList failures = new ArrayList(permissions.size());
            for (Object o : permissions) {
                errorLogger.log(2131952095, o);
                failures.add(new Outcome.Error(new ConnectionFailure(
                                new Message.FormattedString(2131952319, new Object[]{deviceOwnerApi.getVendorName(), ((Function1) permissionFromName).invoke(o)})
                        )
                ));
            }
            return failures;
        }
    }

    @Override
    public boolean isAvailable() {
        // Always true; no condition is checked.
        return true;
    }

    @Override
    public boolean isGranted(Permission permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        String androidPermission = (String) ((Function1) nameFromPermission).invoke(permission);
        // A Permission that maps to no Android name (null) counts as granted, so isGranted returns
        // true without any system check.
        return androidPermission == null || hasAndroidPermission(androidPermission);
    }


    public String findMissingBackgroundLocation() {
        // ACCESS_BACKGROUND_LOCATION exists only from Q (API 29), so older devices report nothing
        // missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Runs on every call, before the grant check, and uses the package name from the
            // provider rather than this context's own package.
            context.getPackageManager()
                    .addWhitelistedRestrictedPermission(
                            packageNameProvider.getPackageName(),
                            "ACCESS_BACKGROUND_LOCATION",
                            0
                    );
        }

        if (hasAndroidPermission(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            return null;
        } else {
            // The full manifest name is returned so it can be appended to the classic list and
            // passed straight to PermissionGranter.
            return android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
        }
    }

    public boolean hasAndroidPermission(String permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");

        // Checks this app's own grant through the context; the result is logged on every call.
        boolean result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        verboseLogger.log("PermissionsDeviceOwnerApiImpl.hasAndroidPermission(" + permission + ")=" + result);
        return result;
    }


    /**
     * Builds the candidate list for the running SDK and keeps the entries not yet granted, in list
     * order. For example, on API 30 the list has 11 entries (storage included, no
     * POST_NOTIFICATIONS), and on API 33 it has 10. Below M the list is empty, so nothing is ever
     * reported missing.
     */
    public List findMissingPermissions() {
        List<String> permissions = new ArrayList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions.add("android.permission.CAMERA");
            permissions.add("android.permission.ACCESS_FINE_LOCATION");
            permissions.add("android.permission.ACCESS_COARSE_LOCATION");
            permissions.add("android.permission.READ_PHONE_STATE");
            // Storage permissions are checked only up to S (API 31).
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            permissions.add("android.permission.GET_ACCOUNTS");
            permissions.add("android.permission.READ_CONTACTS");
            permissions.add("android.permission.WRITE_CONTACTS");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                permissions.add("android.permission.QUERY_ALL_PACKAGES");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                permissions.add("android.permission.READ_PHONE_NUMBERS");
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add("android.permission.POST_NOTIFICATIONS");
            }

        }
        List<String> missingPermissions = new ArrayList();
        // Each check goes through hasAndroidPermission, so every candidate produces a verbose log
        // line.
        for (Object obj : permissions) {
            if (!hasAndroidPermission((String) obj)) {
                missingPermissions.add((String) obj);
            }
        }
        return missingPermissions;
    }
}
