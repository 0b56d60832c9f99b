/*
 * Chooses and builds the TelephonyApi handed out by create, using a Context, two vendor APIs and
 * three loggers held in final fields. Inside create the Android implementation is built first. It
 * becomes either the whole result or, when the device owner vendor reports the CERTIFICATE
 * feature, a constructor argument of the device owner implementation. The fields never change
 * after construction, so each create call reads the same inputs but builds fresh objects.
 */
package app.factory;

import android.content.Context;

import app.telephony.TelephonyAndroidApi;
import app.telephony.TelephonyAndroidApiImpl;
import app.telephony.TelephonyApi;
import app.telephony.TelephonyDeviceOwnerApiImpl;
import mdm.vendor.BaseVendor;
import mdm.vendor.MdmFeature;
import mdm.vendor.ExtendedVendor;
import logging.CertificateStore;
import logging.ErrorLogger2;
import logging.VerboseLogger;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the telephony API, decorating the Android implementation with the device owner one when
 * the device owner API supports certificates.
 */
public final class CertificateAdminFactory implements TelephonyApiFactory {
    private final Context context;
    private final BaseVendor androidOwnerApi;
    private final ExtendedVendor deviceOwnerApi;
    private final VerboseLogger logVerbose;
    private final CertificateStore logWarning;
    private final ErrorLogger2 logErrorWithException;

    public CertificateAdminFactory(Context context,
                                   BaseVendor constructorAndroidOwnerApi,
                                   ExtendedVendor constructorDeviceOwnerApi,
                                   VerboseLogger logVerbose,
                                   CertificateStore logWarning,
                                   ErrorLogger2 logErrorWithException) {
        // Every argument is checked before any field is assigned, so a null fails construction at
        // once with an exception naming the parameter, instead of surfacing later inside create.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(constructorAndroidOwnerApi, "constructorAndroidOwnerApi");
        Intrinsics.checkNotNullParameter(constructorDeviceOwnerApi, "constructorDeviceOwnerApi");
        Intrinsics.checkNotNullParameter(logVerbose, "logVerbose");
        Intrinsics.checkNotNullParameter(logWarning, "logWarning");
        Intrinsics.checkNotNullParameter(logErrorWithException, "logErrorWithException");

        this.context = context;
        this.androidOwnerApi = constructorAndroidOwnerApi;
        this.deviceOwnerApi = constructorDeviceOwnerApi;
        this.logVerbose = logVerbose;
        this.logWarning = logWarning;
        this.logErrorWithException = logErrorWithException;
    }

    @Override
    public TelephonyApi create() {
        TelephonyApi certificateAdminApi = new TelephonyAndroidApiImpl(this.context,
                this.androidOwnerApi, this.logVerbose, this.logWarning, this.logErrorWithException);
        // The feature test runs again on every create call, so the choice follows whatever
        // deviceOwnerApi reports at that moment; the test uses MdmFeature.CERTIFICATE.
        if (this.deviceOwnerApi.supportsApi(MdmFeature.CERTIFICATE)) {
            // The cast holds because certificateAdminApi is still the TelephonyAndroidApiImpl
            // built just above; the device owner object receives it together with the verbose and
            // exception loggers but not the CertificateStore logger.
            certificateAdminApi = new TelephonyDeviceOwnerApiImpl(this.context,
                    this.deviceOwnerApi, this.logVerbose, this.logErrorWithException,
                    (TelephonyAndroidApi) certificateAdminApi);
        }

        return certificateAdminApi;
    }
}
