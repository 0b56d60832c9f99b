package app.kiosk;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.kiosk.model.KioskApplicationModel;
import app.kiosk.model.KioskConfiguration;

import repository.KioskActivityPolicy;
import repository.KioskNativeApplicationRepository;
import repository.KioskSettingsRepository;

import j6.h_2;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Decides whether a launched activity must be blocked while kiosk mode is on.
 */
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
        // Package checks are prefix matches, so any package whose name starts with an entry is
        // covered too.
        if (h_2.L(packageName, "com.midevan.securekiosk", false, 2, null)) {
            return true;
        }
        if (h_2.L(packageName, "com.midevan.clientmdm", false, 2, null)) {
            return true;
        }
        // From systemui only recents screens pass; other systemui activities fall through to false
        // and are not exempt.
        if (h_2.L(packageName, "com.android.systemui", false, 2, null)) {
            return h_2.R(className, "com.android.systemui.multiwindow.RecentsMultiWindowActivity", false, 2, null) || h_2.R(className, "com.android.systemui.recents.RecentsActivity", false, 2, null) || h_2.R(className, "com.android.systemui.recents.SeparatedRecentsActivity", false, 2, null);
        }
        // Exempt settings screens are checked before the remaining package rules so they win even
        // under a settings filter.
        if (this.kioskSettingsRepository.isSettingsExempt(packageName, className)) {
            return true;
        }
        if (h_2.L(packageName, "com.google.android.packageinstaller", false, 2, null)) {
            return h_2.R(className, "com.android.packageinstaller.permission.ui.GrantPermissionsActivity", false, 2, null);
        }
        if (h_2.L(packageName, "com.android.launcher2", false, 2, null)) {
            return h_2.R(className, "com.android.launcher2.Launcher", false, 2, null);
        }
        if (h_2.L(packageName, "com.sec.android.app.launcher", false, 2, null)) {
            return true;
        }
        if (h_2.L(packageName, "com.sec.esdk.elm", false, 2, null)) {
            return h_2.R(className, "com.sec.esdk.elm.useragreement.ConfirmDialog", false, 2, null);
        }
        // Exact match on "android" keeps other packages starting with that prefix out of the
        // chooser exemption.
        if (h_2.R(packageName, "android", false, 2, null)) {
            return h_2.R(className, "com.android.internal.app.ResolverActivity", false, 2, null) || h_2.R(className, "com.android.internal.app.ResolverGuideActivity", false, 2, null) || h_2.R(className, "com.huawei.android.internal.app.HwResolverActivity", false, 2, null);
        }
        return false;
    }

    // Allowed either by an enabled native app category or by the configured application list.
    private final boolean matchesConfiguredApp(KioskConfiguration configuration, String packageName, String className) {
        // Native category access is tried first; the configured list is only scanned when that
        // fails.
        boolean allowed = this.kioskNativeApplicationRepository.isAllowed(configuration, packageName, className);
        if (!allowed) {
            List<KioskApplicationModel> installedApps = configuration.getApplications();
            // When the list is empty the app is not allowed; the loop matches package prefixes
            // against each identifier.
            if (Objects.nonNull(installedApps) && !installedApps.isEmpty()) {
                Iterator<KioskApplicationModel> it = installedApps.iterator();
                while (it.hasNext()) {
                    if (h_2.L(packageName, it.next().getIdentifier(), false, 2, null)) {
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
        boolean z = false;
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(className, "className");
        if (!configuration.isKioskModeEnabled() || isExemptActivity(packageName, className)) {
            return false;
        }
        if (configuration.isApplicationFilterEnabled()) {
            // With the application filter off this stays false, so only the settings filter can
            // block.
            z = !matchesConfiguredApp(configuration, packageName, className);
        }
        if (!z && configuration.isSettingsFilterEnabled()) {
            return !this.kioskSettingsRepository.isAllowed(configuration, packageName, className);
        }
        return z;
    }
}
