/*
 * Security API for Samsung devices: it wipes through the Knox DeviceSecurityPolicy and forwards
 * locking and every root check to the SecurityApi it wraps. wipeDevice first checks the Knox SDK
 * version, then schedules the wipe on the main looper and returns success at once. That success
 * means the wipe was scheduled, not done, and a later SecurityException is only logged.
 */
package security;

import android.content.Context;
import android.os.Handler;

import app.core.Message;
import app.result.ErrorReason;
import app.result.Outcome;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.R;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.devicesecurity.DeviceSecurityPolicy;

import logging.ErrorLogger2;

import mdm.vendor.KnoxVendorBase;

import kotlin.Unit;

/**
 * Samsung-specific implementation: wipes the device through Samsung Knox
 * and delegates the other operations.
 */
public final class SamsungSecurityApi implements SecurityApi, RootDetectionApi {
    private final Context context;
    private final KnoxVendorBase samsungApi;
    /**
     * Receives every call except wipeDevice, including isDeviceCompromised.
     */
    private final SecurityApi securityDeviceAdminApi;
    private final ErrorLogger2 logErrorWithException;

    public SamsungSecurityApi(
        Context context,
        KnoxVendorBase constructorSamsungApi,
        SecurityApi securityDeviceAdminApi,
        ErrorLogger2 logErrorWithException) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(constructorSamsungApi, "constructorSamsungApi");
        Intrinsics.checkNotNullParameter(securityDeviceAdminApi, "securityDeviceAdminApi");
        Intrinsics.checkNotNullParameter(logErrorWithException, "logErrorWithException");

        this.context = context;
        this.samsungApi = constructorSamsungApi;
        this.securityDeviceAdminApi = securityDeviceAdminApi;
        this.logErrorWithException = logErrorWithException;
    }

    @Override
    public Outcome wipeDevice(String reason, boolean disableRecoveryRequest, boolean recoverySystemsDisabled) {
        // Knox SDK versions below 2 get an Unsupported error with the vendor name and version. For
        // example, version 1 fails here and version 2 proceeds.
        if (samsungApi.getSdkVersion() < 2) {
            return new Outcome.Error(
                new ErrorReason.Unsupported(
                    new Message.FormattedString(
                        R.string.knox_version_doesnt_support_feature,
                        new Object[]{samsungApi.getVendorName(), samsungApi.getSdkVersion()})));
        }

        // The wipe runs on the main thread after a short delay.
        (new Handler(context.getMainLooper())).postDelayed(
            () -> performWipe(this, recoverySystemsDisabled, disableRecoveryRequest),
            100
        );

        // Returned before the posted wipe runs about 100 ms later, so failures there cannot reach
        // the caller.
        return new Outcome.Success(Unit.INSTANCE);
    }

    /**
     * The lambda passes wipeDevice's third argument as this method's first boolean, so that flag
     * chooses the policy value, and the second boolean here is used only in the error log.
     */
    private static void performWipe(
        SamsungSecurityApi self,
        boolean disableRecoveryRequest,
        boolean recoverySystemsDisabled) {
        // Fetched when the posted task runs, not when wipeDevice is called.
        DeviceSecurityPolicy deviceSecurityPolicy = 
            EnterpriseDeviceManager.getInstance(self.context).getDeviceSecurityPolicy();
        // True selects policy value 2 and false selects 3; either goes straight to wipeDevice.
        int policy = disableRecoveryRequest ? 2 : 3;
        // Only SecurityException is caught; it is logged with the vendor, the SDK version and both
        // flags.
        try {
            deviceSecurityPolicy.wipeDevice(policy);
        } catch (SecurityException e) {
            self.logErrorWithException.log(
                R.string.failed_to_erase_device,
                e,
                self.samsungApi.getVendorName(),
                self.samsungApi.getSdkVersion(),
                recoverySystemsDisabled,
                disableRecoveryRequest);
        }
    }

    @Override
    public Outcome lockScreen() {
        // Delegated unchanged; this class adds nothing Samsung-specific to locking.
        return this.securityDeviceAdminApi.lockScreen();
    }

    @Override
    public boolean hasRootManagementApps() {
        // This and the root checks below all forward to the wrapped API, so their logging and
        // results come from it.
        return this.securityDeviceAdminApi.hasRootManagementApps();
    }

    @Override
    public boolean hasDangerousSystemProperties() {
        return this.securityDeviceAdminApi.hasDangerousSystemProperties();
    }

    @Override
    public boolean hasRootCloakingApps() {
        return this.securityDeviceAdminApi.hasRootCloakingApps();
    }

    @Override
    public boolean hasDangerousApps() {
        return this.securityDeviceAdminApi.hasDangerousApps();
    }

    @Override
    public boolean hasRomModification() {
        return this.securityDeviceAdminApi.hasRomModification();
    }

    @Override
    public boolean hasDangerousBinaries() {
        return this.securityDeviceAdminApi.hasDangerousBinaries();
    }

    @Override
    public boolean canWriteDangerousPaths() {
        return this.securityDeviceAdminApi.canWriteDangerousPaths();
    }

    @Override
    public boolean isDeviceCompromised() {
        return this.securityDeviceAdminApi.isDeviceCompromised();
    }
}
