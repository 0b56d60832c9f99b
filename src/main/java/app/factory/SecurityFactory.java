/*
 * Builds the DeviceApi returned by create, adding a device owner delegate over the Android
 * implementation when the device owner vendor is managed. The choice depends on isManaged rather
 * than on a feature report and is made again on each call. All six constructor arguments are
 * null-checked and kept in final fields.
 */
package app.factory;

import android.content.Context;

import mdm.vendor.BaseVendor;
import mdm.vendor.ExtendedVendor;
import app.device.android.AndroidDeviceApi;
import app.device.android.DeviceApi;
import app.device.android.DeviceInfoDelegate;
import logging.ErrorLogger2;
import logging.InfoLogger;
import logging.VerboseLogger;

import kotlin.jvm.internal.Intrinsics;

public final class SecurityFactory implements DeviceApiFactory {
    private final Context context;
    private final BaseVendor androidApi;
    private final ExtendedVendor deviceOwnerApi;
    private final VerboseLogger logVerbose;
    private final InfoLogger logInfo;
    private final ErrorLogger2 logErrorWithException;

    public SecurityFactory(Context context, BaseVendor constructorAndroidApi, ExtendedVendor constructorDeviceOwnerApi, VerboseLogger logVerbose, InfoLogger logInfo, ErrorLogger2 logErrorWithException) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(constructorAndroidApi, "constructorAndroidApi");
        Intrinsics.checkNotNullParameter(constructorDeviceOwnerApi, "constructorDeviceOwnerApi");
        Intrinsics.checkNotNullParameter(logVerbose, "logVerbose");
        Intrinsics.checkNotNullParameter(logInfo, "logInfo");
        Intrinsics.checkNotNullParameter(logErrorWithException, "logErrorWithException");

        this.context = context;
        this.androidApi = constructorAndroidApi;
        this.deviceOwnerApi = constructorDeviceOwnerApi;
        this.logVerbose = logVerbose;
        this.logInfo = logInfo;
        this.logErrorWithException = logErrorWithException;
    }

    @Override
    public DeviceApi create() {
        // Built on every call, even when it ends up wrapped, so both outcomes rest on the same
        // Android core object.
        AndroidDeviceApi androidDeviceApi = new AndroidDeviceApi(this.context, this.androidApi, this.logVerbose, this.logInfo, this.logErrorWithException);
        // When managed, DeviceInfoDelegate receives androidDeviceApi but not the InfoLogger; when
        // unmanaged, the bare Android object is returned.
        return this.deviceOwnerApi.isManaged() ? new DeviceInfoDelegate(this.context, this.deviceOwnerApi, androidDeviceApi, this.logVerbose, this.logErrorWithException) : androidDeviceApi;
    }
}
