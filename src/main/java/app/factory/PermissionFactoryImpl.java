/*
 * Chooses between two permission API implementations on each create call. The device owner
 * implementation is built only when the device owner vendor reports the PERMISSION feature and the
 * running Android release is at least API level 23 (Build.VERSION_CODES.M); otherwise the base
 * Android implementation is built. Both share the Context, the AdminConfigHandler, the
 * package-name provider and the verbose logger. Only the device owner variant also receives the
 * info, warning and error loggers. Dependencies are null-checked once in the constructor and stay
 * fixed afterwards.
 */
package app.factory;

import android.content.Context;
import android.os.Build;

import mdm.vendor.BaseVendor;
import mdm.vendor.MdmFeature;
import mdm.vendor.ExtendedVendor;
import logging.CertificateStore;
import logging.ErrorLogger;
import logging.InfoLogger;
import logging.VerboseLogger;
import app.packages.PushManagerClientPackageProvider;
import app.permissions.PermissionsAndroidApi;
import app.permissions.PermissionsDeviceOwnerApi;
import app.permissions.PermissionsDeviceOwnerApiImpl;
import handlers.AdminConfigHandler;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionFactoryImpl implements PermissionFactory {
    private final Context context;
    private final BaseVendor androidApi;
    private final ExtendedVendor deviceOwnerApi;
    private final AdminConfigHandler enqueueUserAction;
    private final PushManagerClientPackageProvider getPushManagerClientPackageName;
    private final VerboseLogger logVerbose;
    private final InfoLogger logInfo;
    private final CertificateStore logWarning;
    private final ErrorLogger logError;

    public PermissionFactoryImpl(Context context,
                                 BaseVendor constructorAndroidApi,
                                 ExtendedVendor constructorDeviceOwnerApi,
                                 AdminConfigHandler enqueueUserAction,
                                 PushManagerClientPackageProvider getPushManagerClientPackageName,
                                 VerboseLogger logVerbose,
                                 InfoLogger logInfo,
                                 CertificateStore logWarning,
                                 ErrorLogger logError) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(constructorAndroidApi, "constructorAndroidApi");
        Intrinsics.checkNotNullParameter(constructorDeviceOwnerApi, "constructorDeviceOwnerApi");
        // The null-check message names enqueueUserActionUseCase, so that is the name an exception
        // from this line reports.
        Intrinsics.checkNotNullParameter(enqueueUserAction, "enqueueUserActionUseCase");
        Intrinsics.checkNotNullParameter(getPushManagerClientPackageName, "getPushManagerClientPackageName");
        Intrinsics.checkNotNullParameter(logVerbose, "logVerbose");
        Intrinsics.checkNotNullParameter(logInfo, "logInfo");
        Intrinsics.checkNotNullParameter(logWarning, "logWarning");
        Intrinsics.checkNotNullParameter(logError, "logError");

        this.context = context;
        this.androidApi = constructorAndroidApi;
        this.deviceOwnerApi = constructorDeviceOwnerApi;
        this.enqueueUserAction = enqueueUserAction;
        this.getPushManagerClientPackageName = getPushManagerClientPackageName;
        this.logVerbose = logVerbose;
        this.logInfo = logInfo;
        this.logWarning = logWarning;
        this.logError = logError;
    }

    @Override
    public PermissionsDeviceOwnerApi create()  {
        // Both conditions must hold, and supportsApi runs first, so the vendor is queried even on
        // older releases. Example: SDK_INT 22 with PERMISSION supported still yields
        // PermissionsAndroidApi.
        if (this.deviceOwnerApi.supportsApi(MdmFeature.PERMISSION) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This path receives the deviceOwnerApi field and, besides the shared dependencies,
            // the info, warning and error loggers.
            return new PermissionsDeviceOwnerApiImpl(
                    this.context,
                    this.deviceOwnerApi,
                    this.enqueueUserAction,
                    this.getPushManagerClientPackageName,
                    this.logVerbose,
                    this.logInfo,
                    this.logWarning,
                    this.logError);
        } else {
            // The declared return type is PermissionsDeviceOwnerApi, so this object must be
            // assignable to it; the deviceOwnerApi field and the info, warning and error loggers
            // are not used on this path.
            return new PermissionsAndroidApi(
                    this.context,
                    this.androidApi,
                    this.enqueueUserAction,
                    this.getPushManagerClientPackageName,
                    this.logVerbose);
        }
    }
}
