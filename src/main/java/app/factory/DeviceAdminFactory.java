/*
 * Picks one CertificateApi implementation on each create call by testing vendor APIs in a fixed
 * order: Samsung Knox, then device owner, then Sony, then the plain Android implementation as
 * fallback. The Samsung and Sony branches also require the ConstructorApiUsage switch to be
 * enabled, while the device owner branch depends only on its own feature report. Every test uses
 * the same MdmFeature.CERTIFICATE value. The twelve constructor arguments are null-checked and
 * kept in final fields, and each branch passes a different subset of them to the object it builds.
 */
package app.factory;

import android.content.ComponentName;
import android.content.Context;

import app.admin.ConstructorApiUsage;
import app.certificate.AndroidCertificateApi;
import app.certificate.CertificateApi;
import app.certificate.CertificateDeviceOwnerApi;
import app.certificate.KnoxCertificateApi;
import app.certificate.SonyCertificateApi;
import mdm.vendor.BaseVendor;
import mdm.vendor.MdmVendor;
import mdm.vendor.MdmFeature;
import mdm.vendor.ExtendedVendor;
import mdm.vendor.KnoxVendorBase;
import mdm.vendor.SonyVendorBase;
import logging.CertificateStore;
import logging.ErrorLogger;
import logging.ErrorLogger2;
import logging.InfoLogger;
import logging.VerboseLogger;
import handlers.AdminConfigHandler;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

public final class DeviceAdminFactory implements AdminFeatureFactory {
    private final Context context;
    private final ConstructorApiUsage usesConstructorApi;
    private final BaseVendor androidApi;
    private final ExtendedVendor deviceOwnerApi;
    private final KnoxVendorBase samsungApi;
    private final SonyVendorBase sonyApi;
    private final AdminConfigHandler enqueueUserAction;
    private final VerboseLogger logVerbose;
    private final InfoLogger logInfo;
    private final CertificateStore logWarning;
    private final ErrorLogger logError;
    private final ErrorLogger2 logErrorWithException;

    public DeviceAdminFactory(Context context,
                              ConstructorApiUsage areConstructorApiUsedWithDO,
                              BaseVendor constructorAndroidApi,
                              ExtendedVendor constructorDeviceOwnerApi,
                              KnoxVendorBase constructorSamsungApi,
                              SonyVendorBase constructorSonyApi,
                              AdminConfigHandler enqueueUserAction,
                              VerboseLogger logVerbose,
                              InfoLogger logInfo,
                              CertificateStore logWarning,
                              ErrorLogger logError,
                              ErrorLogger2 logErrorWithException) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(areConstructorApiUsedWithDO, "areConstructorApiUsedWithDO");
        Intrinsics.checkNotNullParameter(constructorAndroidApi, "constructorAndroidApi");
        Intrinsics.checkNotNullParameter(constructorDeviceOwnerApi, "constructorDeviceOwnerApi");
        Intrinsics.checkNotNullParameter(constructorSamsungApi, "constructorSamsungApi");
        Intrinsics.checkNotNullParameter(constructorSonyApi, "constructorSonyApi");
        // The null-check message names the parameter enqueueUserActionUseCase, so that is the name
        // an exception from this line reports.
        Intrinsics.checkNotNullParameter(enqueueUserAction, "enqueueUserActionUseCase");
        Intrinsics.checkNotNullParameter(logVerbose, "logVerbose");
        Intrinsics.checkNotNullParameter(logInfo, "logInfo");
        Intrinsics.checkNotNullParameter(logWarning, "logWarning");
        Intrinsics.checkNotNullParameter(logError, "logError");
        Intrinsics.checkNotNullParameter(logErrorWithException, "logErrorWithException");

        this.context = context;
        // Its isEnabled result is read anew on every create call and gates both the Knox and the
        // Sony branch.
        this.usesConstructorApi = areConstructorApiUsedWithDO;
        this.androidApi = constructorAndroidApi;
        this.deviceOwnerApi = constructorDeviceOwnerApi;
        this.samsungApi = constructorSamsungApi;
        this.sonyApi = constructorSonyApi;
        this.enqueueUserAction = enqueueUserAction;
        this.logVerbose = logVerbose;
        this.logInfo = logInfo;
        this.logWarning = logWarning;
        this.logError = logError;
        this.logErrorWithException = logErrorWithException;
    }

    @Override
    public CertificateApi create() {
        // The Samsung API is tested through its MdmVendor type here, while the field itself is
        // what KnoxCertificateApi receives.
        MdmVendor samsungConstructorApi = this.samsungApi;
        MdmFeature feature = MdmFeature.CERTIFICATE;
        // supportsApi is evaluated before isEnabled, so the vendor is queried even when the switch
        // is off. Example: Samsung supports CERTIFICATE but isEnabled returns false, so control
        // falls through to the device owner check.
        if (samsungConstructorApi.supportsApi(feature) && this.usesConstructorApi.isEnabled()) {
            return new KnoxCertificateApi(this.context,
                    this.samsungApi,
                    this.logVerbose,
                    this.logInfo,
                    this.logWarning,
                    this.logError,
                    this.logErrorWithException);
        }

        // No ConstructorApiUsage check here: whenever Knox was skipped, a device owner reporting
        // CERTIFICATE wins over Sony and Android.
        if (this.deviceOwnerApi.supportsApi(feature)) {
            // The ComponentName for DeviceAdminReceiver is passed only when isManaged returns
            // true; otherwise this implementation receives null in that position.
            return new CertificateDeviceOwnerApi(this.context,
                    this.deviceOwnerApi,
                    this.deviceOwnerApi.isManaged() ? new ComponentName(this.context, DeviceAdminReceiver.class) : null,
                    this.logVerbose,
                    this.logInfo,
                    this.logWarning,
                    this.logError,
                    this.logErrorWithException);
        }

        // Reached only when neither Knox nor the device owner matched; unlike the device owner
        // branch it always builds a ComponentName, and it passes no CertificateStore logger.
        if (this.sonyApi.supportsApi(feature) && this.usesConstructorApi.isEnabled()) {
            return new SonyCertificateApi(this.context,
                    this.sonyApi,
                    new ComponentName(this.context, DeviceAdminReceiver.class),
                    this.logVerbose,
                    this.logInfo,
                    this.logError,
                    this.logErrorWithException);
        }

        // Fallback for every remaining case, including a Sony or Samsung device whose switch is
        // disabled and no device owner support; it alone receives the AdminConfigHandler and gets
        // neither the CertificateStore logger nor the exception logger.
        return new AndroidCertificateApi(this.context,
                this.androidApi,
                this.enqueueUserAction,
                this.logVerbose,
                this.logInfo,
                this.logError);
    }
}
