/*
 * Install observer handed over by AppControlManager.installApp: when the install reports back, it
 * logs the package, result code and extra text, then deletes the local APK copy.
 */
package devicepolicy.control;

import android.content.Context;

import app.profile.ApkInstaller;

import kotlin.jvm.internal.Intrinsics;

import com.sonymobile.enterprise.InstallObserver;

import app.core.AppLogger;

public final class InstallCallback extends InstallObserver {
    final ApkInstaller apk;
    final Context context;

    InstallCallback(Context context, ApkInstaller apkInstaller) {
        this.context = context;
        this.apk = apkInstaller;
    }

    @Override
    public void onPackageInstalled(String packageName, int result, String extra) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(extra, "extra");
        AppLogger.logDebug(this.context, "SonyApp: Install of app " + packageName + " result : " + result + ", extra : " + extra);
        // The copy is deleted on every result, whether the install succeeded or failed.
        this.apk.deleteInstalledApk(this.context);
    }
}
