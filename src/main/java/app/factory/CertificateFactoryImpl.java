/*
 * Assembles a layered SecurityApi from injected vendor APIs and loggers each time create is
 * called. A LocalSecurityApi built on the base Android vendor is wrapped by a
 * DeviceAdminController. That controller is then either returned as is or handed to one
 * vendor-specific controller. The device owner vendor is asked first and the Samsung vendor
 * second, so when both report the SECURITY feature only the device owner layer is used. All nine
 * constructor arguments are required and stored in final fields.
 */
package app.factory;

import security.DeviceAdminController;
import security.DeviceOwnerController;
import security.LocalSecurityApi;
import security.SamsungSecurityApi;
import security.SecurityApi;

import android.content.Context;

import mdm.vendor.BaseVendor;
import mdm.vendor.MdmFeature;
import mdm.vendor.DeviceAdminApi;
import mdm.vendor.ExtendedVendor;
import mdm.vendor.KnoxVendorBase;
import logging.CertificateStore;
import logging.ErrorLogger2;
import logging.InfoLogger;
import logging.VerboseLogger;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds only final references; each create call builds new wrapper objects, so two results share
 * nothing except the injected collaborators.
 */
public final class CertificateFactoryImpl implements CertificateFactory2 {
    private final Context context;
    private final BaseVendor androidApi;
    private final DeviceAdminApi deviceAdminApi;
    private final ExtendedVendor deviceOwnerApi;
    private final KnoxVendorBase samsungApi;
    private final VerboseLogger logVerbose;
    private final InfoLogger logInfo;
    private final CertificateStore logWarning;
    private final ErrorLogger2 logErrorWithException;

    public CertificateFactoryImpl(Context context,
                                  BaseVendor constructorAndroidApi,
                                  DeviceAdminApi constructorDeviceAdminApi,
                                  ExtendedVendor constructorDeviceOwnerApi,
                                  KnoxVendorBase constructorSamsungApi,
                                  VerboseLogger logVerbose,
                                  InfoLogger logInfo,
                                  CertificateStore logWarning,
                                  ErrorLogger2 logErrorWithException) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(constructorAndroidApi, "constructorAndroidApi");
        Intrinsics.checkNotNullParameter(constructorDeviceAdminApi, "constructorDeviceAdminApi");
        Intrinsics.checkNotNullParameter(constructorDeviceOwnerApi, "constructorDeviceOwnerApi");
        Intrinsics.checkNotNullParameter(constructorSamsungApi, "constructorSamsungApi");
        Intrinsics.checkNotNullParameter(logVerbose, "logVerbose");
        Intrinsics.checkNotNullParameter(logInfo, "logInfo");
        Intrinsics.checkNotNullParameter(logWarning, "logWarning");
        Intrinsics.checkNotNullParameter(logErrorWithException, "logErrorWithException");

        this.context = context;
        this.androidApi = constructorAndroidApi;
        this.deviceAdminApi = constructorDeviceAdminApi;
        this.deviceOwnerApi = constructorDeviceOwnerApi;
        this.samsungApi = constructorSamsungApi;
        this.logVerbose = logVerbose;
        this.logInfo = logInfo;
        this.logWarning = logWarning;
        this.logErrorWithException = logErrorWithException;
    }

    @Override
    public SecurityApi create() {
        // Innermost layer, and the only one given the InfoLogger and the CertificateStore logger;
        // the outer layers get just the exception logger.
        LocalSecurityApi localSecurityApi = new LocalSecurityApi(this.context, this.androidApi,
                this.logVerbose, this.logInfo, this.logWarning, this.logErrorWithException);
        // Every returned object contains this controller, because both vendor branches wrap it and
        // the last branch returns it directly.
        DeviceAdminController securityApiWrapper = new DeviceAdminController(this.context, this.deviceAdminApi, localSecurityApi, this.logErrorWithException);
        // Example: deviceOwnerApi and samsungApi both report SECURITY; this branch returns first,
        // so samsungApi.supportsApi is never called.
        if (this.deviceOwnerApi.supportsApi(MdmFeature.SECURITY)) {
            return new DeviceOwnerController(this.context, this.deviceOwnerApi, securityApiWrapper, this.logErrorWithException);
        } else if (this.samsungApi.supportsApi(MdmFeature.SECURITY)) {
            return new SamsungSecurityApi(this.context, this.samsungApi, securityApiWrapper, this.logErrorWithException);
        } else {
            // Reached when neither vendor reports SECURITY; the result then has two layers instead
            // of three.
            return securityApiWrapper;
        }
    }
}
