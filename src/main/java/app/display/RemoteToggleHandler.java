/*
 * Passes an enabled flag to the device policy adapter that DevicePolicyFactory selects, but only
 * when that adapter reports a license key. When the key is missing, or on any exception, it shows
 * the invalid-license toast instead. Any adapter it obtained is reset afterwards.
 */
package app.display;

import android.content.Context;

import logging.ErrorLogger;
import notification.ToastNotifier;

import com.midevan.clientmdm.R;

import device.policy.DevicePolicyFactory;
import device.policy.PolicyAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteToggleHandler implements RemoteToggle {
    private final Context context;
    private final ToastNotifier showToast;
    private final ErrorLogger logError;

    public RemoteToggleHandler(Context context, ToastNotifier showToast, ErrorLogger logError) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(showToast, "showToast");
        Intrinsics.checkNotNullParameter(logError, "logError");
        this.context = context;
        this.showToast = showToast;
        this.logError = logError;
    }

    @Override
    public void setEnabled(boolean enabled) {
        PolicyAdapter policyAdapter = null;
        try {
            policyAdapter = DevicePolicyFactory.INSTANCE.select(this.context, true);
            // A null adapter and one without a license key take the same path: the toast is shown
            // and the adapter is not called.
            if (policyAdapter == null || !policyAdapter.hasLicenseKey()) {
                showToast.show(R.string.toast_knox_license_invalid);
            } else {
                policyAdapter.getWifiStatus(enabled);
            }
        } catch (Exception e) {
            showToast.show(R.string.toast_knox_license_invalid);
            // Logging happens only on exceptions, after the toast; the missing-license branch
            // above does not log.
            logError.log(2131951955, e);
        } finally {
            // Runs on every path, including the missing-license branch, so a selected adapter is
            // reset even when getWifiStatus was never called.
            if (policyAdapter != null) {
                policyAdapter.reset();
            }
        }
    }
}
