package app.factory;

import android.content.Context;

import app.telephony.TelephonyAndroidApiImpl;
import app.telephony.TelephonyApi;
import app.telephony.TelephonyDeviceOwnerApiImpl;
import logging.CertificateStore;
import logging.ErrorLogger2;
import logging.VerboseLogger;
import mdm.vendor.BaseVendor;
import mdm.vendor.ExtendedVendor;

/**
 * Builds the telephony API, wrapping the Android implementation when the device owner API
 * manages the device, as SecurityFactory does for the device API.
 */
public final class TelephonyFactoryImpl implements TelephonyApiFactory {
    private final Context context;
    private final BaseVendor androidApi;
    private final ExtendedVendor deviceOwnerApi;
    private final VerboseLogger logVerbose;
    private final CertificateStore logWarning;
    private final ErrorLogger2 logErrorWithException;

    public TelephonyFactoryImpl(Context context, BaseVendor androidApi, ExtendedVendor deviceOwnerApi, VerboseLogger logVerbose,
                                CertificateStore logWarning, ErrorLogger2 logErrorWithException) {
        this.context = context;
        this.androidApi = androidApi;
        this.deviceOwnerApi = deviceOwnerApi;
        this.logVerbose = logVerbose;
        this.logWarning = logWarning;
        this.logErrorWithException = logErrorWithException;
    }

    @Override
    public TelephonyApi create() {
        TelephonyAndroidApiImpl androidTelephony = new TelephonyAndroidApiImpl(this.context, this.androidApi, this.logVerbose,
                this.logWarning, this.logErrorWithException);
        return this.deviceOwnerApi.isManaged()
                ? new TelephonyDeviceOwnerApiImpl(this.context, this.deviceOwnerApi, this.logVerbose, this.logErrorWithException, androidTelephony)
                : androidTelephony;
    }
}
