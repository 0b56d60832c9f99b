/*
 * Re-activates secure kiosk mode when it is already on, schedules a relaunch worker and reports
 * the outcome with a toast.
 */
package app.display;

import android.content.Context;

import app.helper.SecureKioskHelper;
import notification.ToastNotifier;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.old.workers.SecureKioskRelaunchWorker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class KioskRelaunchHandler implements KioskRelaunchTask {
    private final Context context;
    private final ToastNotifier showToast;

    public KioskRelaunchHandler(Context context, ToastNotifier showToast) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(showToast, "showToast");
        this.context = context;
        this.showToast = showToast;
    }

    @Override
    public Object run(Continuation<? super Unit> continuation) {
        SecureKioskHelper secureKioskHelper = SecureKioskHelper.INSTANCE;
        if (secureKioskHelper.isKioskModeActive(this.context)) {
            // Only a successful activation schedules the relaunch and shows the relaunch toast; a
            // false result returns without any toast.
            if (secureKioskHelper.activateKioskMode2(this.context)) {
                SecureKioskRelaunchWorker.companion.scheduleRelaunch(this.context);
                this.showToast.show(R.string.toast_secure_kiosk_relaunch);
            }
        } else {
            // Kiosk mode is off, so nothing is activated or scheduled and only the not-active
            // toast is shown.
            this.showToast.show(R.string.toast_secure_kiosk_mode_not_active);
        }
        return Unit.INSTANCE;
    }
}
