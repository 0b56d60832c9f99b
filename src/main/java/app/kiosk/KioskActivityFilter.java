/*
 * Decides whether kiosk mode should block an activity, identified by its package and class name.
 * shouldBlock lets everything through when kiosk mode is off or the activity is on a fixed
 * exemption list. It then applies the application filter, which blocks anything that is neither in
 * an enabled native category (asked through the injected KioskNativeApplicationRepository) nor in
 * the configured application list. Only if that did not block does it consult the settings filter.
 * Both injected repositories are only read.
 */
package app.kiosk;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.kiosk.model.KioskApplicationModel;
import app.kiosk.model.KioskConfiguration;

import repository.KioskActivityPolicy;
import repository.KioskNativeApplicationRepository;
import repository.KioskSettingsRepository;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class KioskActivityFilter implements KioskActivityPolicy {
    public static final Companion Companion = new Companion(null);
    private final Context context;
    private final KioskNativeApplicationRepository kioskNativeApplicationRepository;
    private final KioskSettingsRepository kioskSettingsRepository;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    public KioskActivityFilter(Context context, KioskNativeApplicationRepository kioskNativeApplicationRepository, KioskSettingsRepository kioskSettingsRepository) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(kioskNativeApplicationRepository, "kioskNativeApplicationRepository");
        Intrinsics.checkNotNullParameter(kioskSettingsRepository, "kioskSettingsRepository");
        this.context = context;
        this.kioskNativeApplicationRepository = kioskNativeApplicationRepository;
        this.kioskSettingsRepository = kioskSettingsRepository;
    }

    // Activities that are never blocked while kiosk mode is active.
    private final boolean isExemptActivity(String packageName, String className) {
        // Prefix checks run in a fixed order and most branches return, so a package caught by an
        // earlier branch never reaches a later one. The first two prefixes are exempt for any
        // class.
        if (StringsKt.startsWith(packageName, "com.midevan.securekiosk", false)) {
            return true;
        }
        if (StringsKt.startsWith(packageName, "com.midevan.clientmdm", false)) {
            return true;
        }
        // Only the recents screens of systemui are exempt. Any other systemui activity returns
        // false here, without reaching the settings exemption or the resolver check below.
        if (StringsKt.startsWith(packageName, "com.android.systemui", false)) {
            return StringsKt.contains(className, "com.android.systemui.multiwindow.RecentsMultiWindowActivity", false) || StringsKt.contains(className, "com.android.systemui.recents.RecentsActivity", false) || StringsKt.contains(className, "com.android.systemui.recents.SeparatedRecentsActivity", false);
        }
        // Delegates to the settings repository; in SettingsFilter this exempts selected
        // com.android.settings screens regardless of the settings filter.
        if (this.kioskSettingsRepository.isSettingsExempt(packageName, className)) {
            return true;
        }
        if (StringsKt.startsWith(packageName, "com.google.android.packageinstaller", false)) {
            return StringsKt.contains(className, "com.android.packageinstaller.permission.ui.GrantPermissionsActivity", false);
        }
        if (StringsKt.startsWith(packageName, "com.android.launcher2", false)) {
            return StringsKt.contains(className, "com.android.launcher2.Launcher", false);
        }
        if (StringsKt.startsWith(packageName, "com.sec.android.app.launcher", false)) {
            return true;
        }
        if (StringsKt.startsWith(packageName, "com.sec.esdk.elm", false)) {
            return StringsKt.contains(className, "com.sec.esdk.elm.useragreement.ConfirmDialog", false);
        }
        // A broad substring test on "android", placed last. Any remaining package containing it is
        // exempt only for the intent resolver activities and otherwise gets false.
        if (StringsKt.contains(packageName, "android", false)) {
            return StringsKt.contains(className, "com.android.internal.app.ResolverActivity", false) || StringsKt.contains(className, "com.android.internal.app.ResolverGuideActivity", false) || StringsKt.contains(className, "com.huawei.android.internal.app.HwResolverActivity", false);
        }
        return false;
    }

    // Allowed either by an enabled native app category or by the configured application list.
    private final boolean matchesConfiguredApp(KioskConfiguration configuration, String packageName, String className) {
        // The native category check runs first, and the application list is scanned only when it
        // fails. Each configured identifier is a case-sensitive package prefix, so identifier
        // com.example allows com.example.app. A null or empty list yields false.
        boolean allowed = this.kioskNativeApplicationRepository.isAllowed(configuration, packageName, className);
        if (!allowed) {
            List<KioskApplicationModel> installedApps = configuration.getApplications();
            if (Objects.nonNull(installedApps) && !installedApps.isEmpty()) {
                Iterator<KioskApplicationModel> it = installedApps.iterator();
                while (it.hasNext()) {
                    if (StringsKt.startsWith(packageName, it.next().getIdentifier(), false)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return allowed;
    }

    @Override
    public boolean shouldBlock(KioskConfiguration configuration, String packageName, String className) {
        // z holds the blocking decision of the application filter; it stays false when that filter
        // is off.
        boolean z = false;
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(className, "className");
        if (!configuration.isKioskModeEnabled() || isExemptActivity(packageName, className)) {
            return false;
        }
        if (configuration.isApplicationFilterEnabled()) {
            z = !matchesConfiguredApp(configuration, packageName, className);
        }
        // The settings filter runs only when the application filter did not already block, so it
        // never rescues an activity the application list blocked. With both filters on, an allowed
        // app in a settings package can still be blocked by the settings rules.
        if (!z && configuration.isSettingsFilterEnabled()) {
            return !this.kioskSettingsRepository.isAllowed(configuration, packageName, className);
        }
        return z;
    }
}
