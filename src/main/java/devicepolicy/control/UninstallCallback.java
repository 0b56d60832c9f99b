/*
 * Uninstall observer given to AppControlManager.uninstallApp; it only logs the package name,
 * result code and extra text that the platform reports, so uninstall failures appear in the log,
 * not in the returned string.
 */
package devicepolicy.control;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.sonymobile.enterprise.UninstallObserver;

import app.core.AppLogger;

public final class UninstallCallback extends UninstallObserver {
    final Context context;

    UninstallCallback(Context context) {
        this.context = context;
    }

    public void onPackageDeleted(String packageName, int result, String extra) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(extra, "extra");
        AppLogger.logDebug(this.context, "Uninstall of app " + packageName + " result : " + result + ", extra : " + extra);
    }
}
