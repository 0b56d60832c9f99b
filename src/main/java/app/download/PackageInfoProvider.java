/*
 * Reads installed-package data through the context's PackageManager and turns it into app models,
 * version lookups and enabled or system checks. Private helpers pick the flags-object API on
 * Android 13 (TIRAMISU) and later and the int-flag API before it, and turn a missing package into
 * null or false instead of an exception. getApplications joins each installed entry with its
 * package info and optional policy data, and isTrustedPackage combines a signature comparison with
 * the system-flag check.
 */
package app.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import androidx.core.content.pm.PackageInfoCompat;

import com.midevan.clientmdm.domain.models.ApplicationInfoModel;

import device.policy.PolicyAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Provider for package information using PackageManager.
 */
public final class PackageInfoProvider implements PackageInfoSource {
    public static final Companion Companion = new Companion();
    /**
     * Used only to reach the PackageManager, and no other state is kept, so calls do not depend on
     * each other's order.
     */
    private final Context context;

    public PackageInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * Builds one model per installed app whose package info can still be read, and the null check
     * skips an app removed between listing and lookup. A null policyAdapter gives every model a
     * null policy value.
     */
    @Override
    public List getApplications(PolicyAdapter policyAdapter) {
        ArrayList<ApplicationInfoModel> apps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();

        for (ApplicationInfo applicationInfo : getInstalledApplications()) {
            PackageInfo packageInfo = getPackageInfoOrNull(applicationInfo.packageName);
            if (packageInfo == null) continue;
            String packageName = applicationInfo.packageName;
            // File.length returns 0 when the path does not exist or cannot be read, so a missing
            // APK shows as size 0 rather than an error.
            long apkSize = new File(applicationInfo.sourceDir).length();
            boolean enabled = applicationInfo.enabled;
            String versionName = packageInfo.versionName;
            // The compat call returns the full long version code on every API level, e.g. major
            // part 1 with code 5 gives 4294967301, not 5.
            long versionCode = PackageInfoCompat.getLongVersionCode(packageInfo);
            String label = packageManager.getApplicationLabel(applicationInfo).toString();
            boolean isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            String policyConfig = policyAdapter != null
                    ? policyAdapter.getAppPackageInfo(applicationInfo.packageName)
                    : null;

            apps.add(
                    new ApplicationInfoModel(label, packageName, versionName, versionCode, apkSize, enabled,
                            isSystemApp, policyConfig, false, null)
            );
        }

        return apps;
    }

    @Override
    public String getVersionName(String packageName) {
        // An unknown package yields null because the helper catches NameNotFoundException.
        PackageInfo packageInfo = getPackageInfoOrNull(packageName);
        return packageInfo != null ? packageInfo.versionName : null;
    }

    @Override
    public boolean isEnabled(String packageName, boolean systemOnly) {
        // With systemOnly the lookup uses MATCH_SYSTEM_ONLY, so a non-system package is not found
        // and reports false, just like an uninstalled one.
        try {
            // 131072 matches all packages.
            ApplicationInfo packageInfo = context.getPackageManager().getApplicationInfo(
                    packageName,
                    systemOnly ? PackageManager.MATCH_SYSTEM_ONLY : 131072
            );
            return packageInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A boxed Long lets null mean "not found", separate from any real version code.
     */
    @Override
    public Long getVersionCode(String packageName) {
        PackageInfo packageInfo = getPackageInfoOrNull(packageName);
        if (packageInfo == null) {
            return null;
        }
        return PackageInfoCompat.getLongVersionCode(packageInfo);
    }

    @Override
    public boolean isTrustedPackage(String packageName) {
        // The signature comparison runs first, and the system-flag check is reached only when it
        // returns false.
        return isSameSignatureAsSystem(packageName) || isSystemApp(packageName);
    }

    /**
     * Get all installed applications.
     */
    @SuppressWarnings("deprecation")
    private List<ApplicationInfo> getInstalledApplications() {
        // Android 13 takes flags as an ApplicationInfoFlags object, while older levels use the int
        // overload, which newer levels deprecate, hence the suppression. Both pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.getPackageManager().getInstalledApplications(PackageManager.ApplicationInfoFlags.of(0L));
        }
        return context.getPackageManager().getInstalledApplications(0);
    }

    /**
     * Get package info or null if not found.
     */
    @SuppressWarnings("deprecation")
    private PackageInfo getPackageInfoOrNull(String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.PackageInfoFlags.of(PackageManager.GET_CONFIGURATIONS));
            }
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Check if a given package has the same signature as system packages.
     * @param packageName Name of the package to check against system packages.
     * @return true if and only if has same signature.
     */
    @SuppressWarnings("deprecation")
    private boolean isSameSignatureAsSystem(String packageName) {
        // Null and empty names return false before any PackageManager call.
        if (packageName == null) return false;
        if (packageName.isEmpty()) return false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Only the first signature of the package is compared with the first of the core
            // "android" package, and a lookup failure on either returns false.
            Signature[] signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            Signature signature = signatures != null ? signatures[0] : null;
            Signature[] androidSignatures = packageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES).signatures;
            Signature androidSignature = androidSignatures != null ? androidSignatures[0] : null;
            return Objects.equals(signature, androidSignature);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Check if a given package has system application flag.
     * @param packageName Name of the package to check.
     * @return true if and only if is a system application.
     */
    private boolean isSystemApp(String packageName) {
        if (packageName == null) return false;
        if (packageName.isEmpty()) return false;
        // An unknown package counts as not a system app, because the helper returns null instead
        // of throwing.
        ApplicationInfo applicationInfo = getApplicationInfoOrNull(packageName);
        if (applicationInfo == null) return false;
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Get application info or null if not found.
     */
    @SuppressWarnings("deprecation")
    private ApplicationInfo getApplicationInfoOrNull(String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.ApplicationInfoFlags.of(0L));
            }
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Has no members, and the private constructor leaves the static Companion field as its only
     * instance.
     */
    public static final class Companion {
        private Companion() {}
    }
}
