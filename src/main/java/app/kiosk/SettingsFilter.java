/*
 * Decides which settings screens the kiosk leaves reachable. isAllowed lets every activity outside
 * a fixed set of settings-related packages through. Inside that set, it allows a class only when
 * some settings category has a count above zero and the class passes that category's test, trying
 * wifi, vpn, bluetooth, language, then sound. isSettingsExempt is a separate check, which
 * KioskActivityFilter consults before any filter, for screens that stay open whatever the
 * configuration. Class tests combine a case-sensitive prefix, a lowercased substring search and
 * exact names.
 */
package app.kiosk;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.kiosk.model.KioskConfiguration;

import repository.KioskSettingsRepository;

import kotlin.collections.SetsKt;

import kotlin.text.StringsKt;

import java.util.Locale;
import java.util.TreeSet;

public final class SettingsFilter implements KioskSettingsRepository {
    public static final Companion Companion = new Companion(null);
    private static final TreeSet<String> settingsActivities;
    private static final TreeSet<String> settingsCategories;
    private static final TreeSet<String> settingsPackages;
    private final Context context;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    static {
        // Lookup sets: the package set decides what isAllowed treats as settings, and the activity
        // set lists the lock-setup screens that isSettingsExempt accepts by exact name.
        settingsCategories = SetsKt.sortedSetOf(new String[]{"settings::bluetooth", "settings::language", "settings::sound", "settings::vpn", "settings::wifi"});
        settingsPackages = SetsKt.sortedSetOf(new String[]{"com.android.settings", "com.android.providers.media", "com.sec.hearingadjust", "com.sonyericsson.soundenhancement", "com.sonyericsson.suquashi.soundpicker"});
        settingsActivities = SetsKt.sortedSetOf(new String[]{"com.android.settings.ChooseLockGeneric", "com.android.settings.ChooseLockPassword", "com.android.settings.ChooseLockPattern", "com.android.settings.ChooseLockAdditionalPin", "com.android.settings.ChooseLockFaceWarning", "com.android.settings.ChooseLockMotion", "com.android.settings.ChooseLockPatternTutorial", "com.android.settings.ChooseLockSignature"});
    }

    public SettingsFilter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Bluetooth matches a com.android.settings class whose lowercased name contains bluetooth, the
     * connected-devices dashboard, or SubSettings.
     */
    private final boolean isBluetoothSettings(String className) {
        if (StringsKt.startsWith(className, "com.android.settings", false)) {
            String lowerCase = className.toLowerCase(Locale.FRANCE);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            return StringsKt.contains(lowerCase, "bluetooth", false) || Intrinsics.areEqual(className, "com.android.settings.Settings$ConnectedDeviceDashboardActivity") || Intrinsics.areEqual(className, "com.android.settings.SubSettings");
        }
        return false;
    }

    private final boolean isLocaleSettings(String className) {
        if (StringsKt.startsWith(className, "com.android.settings", false)) {
            String lowerCase = className.toLowerCase(Locale.FRANCE);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            return StringsKt.contains(lowerCase, "locale", false);
        }
        return false;
    }

    /**
     * This is exact set membership, not a prefix test. com.android.settings is a settings package,
     * but com.android.settings.extra is not, so isAllowed always allows it.
     */
    private final boolean isSettingsPackage(String packageName) {
        return settingsPackages.contains(packageName);
    }

    /**
     * These branches test class-name prefixes rather than the package name, so the helper works
     * from the fully qualified class alone. Outside com.android.settings, each branch accepts only
     * its listed picker or enhancement activities.
     */
    private final boolean isSoundSettings(String className) {
        if (StringsKt.startsWith(className, "com.android.settings", false)) {
            String lowerCase = className.toLowerCase(Locale.FRANCE);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            // SubSettings appears in the bluetooth, wifi and sound tests, so enabling any one of
            // those categories allows every SubSettings screen.
            return StringsKt.contains(lowerCase, "sound", false) || StringsKt.contains(className, "com.android.settings.personalvibration.SelectPatternDialog", false) || StringsKt.contains(className, "com.android.settings.SubSettings", false);
        } else if (StringsKt.startsWith(className, "com.android.providers.media", false)) {
            return StringsKt.contains(className, "com.android.providers.media.RingtonePickerActivity", false);
        } else {
            if (StringsKt.startsWith(className, "com.sec.hearingadjust", false)) {
                return StringsKt.contains(className, "com.sec.hearingadjust.HearingdroInstruct", false);
            }
            if (StringsKt.startsWith(className, "com.sonyericsson.soundenhancement", false)) {
                return StringsKt.contains(className, "com.sonyericsson.soundenhancement.AudioEffectMenuForAudioActivity", false) || StringsKt.contains(className, "com.sonyericsson.soundenhancement.AudioEffectMenuForAccessoryActivity", false) || StringsKt.contains(className, "com.sonyericsson.soundenhancement.StereoMicActivity", false) || StringsKt.contains(className, "com.sonyericsson.soundenhancement.SoundEnhancementActivity", false);
            }
            if (StringsKt.startsWith(className, "com.sonyericsson.suquashi.soundpicker", false)) {
                return StringsKt.contains(className, "com.sonyericsson.suquashi.soundpicker.SoundPickerActivity", false);
            }
            return false;
        }
    }

    /**
     * VPN is the only category matched purely by exact class name, with no substring fallback.
     */
    private final boolean isVpnSettings(String className) {
        return Intrinsics.areEqual(className, "com.android.settings.Settings$VpnSettingsActivity");
    }

    /**
     * Example: com.android.settings.Settings$WifiSettingsActivity lowercases to a string
     * containing wifi and matches. The network-provider screen is named explicitly because its
     * name lacks that word.
     */
    private final boolean isWifiSettings(String className) {
        if (StringsKt.startsWith(className, "com.android.settings", false)) {
            String lowerCase = className.toLowerCase(Locale.FRANCE);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            return StringsKt.contains(lowerCase, "wifi", false) || Intrinsics.areEqual(className, "com.android.settings.Settings$NetworkProviderSettingsActivity") || Intrinsics.areEqual(className, "com.android.settings.SubSettings");
        }
        return false;
    }

    /**
     * Packages outside the settings set short-circuit to true. Example: with wifiCount 1 and all
     * other counts 0, package com.android.settings with class Settings$VpnSettingsActivity fails
     * the wifi test and the vpn gate. It returns false, so KioskActivityFilter blocks it when the
     * settings filter is on.
     */
    @Override
    public boolean isAllowed(KioskConfiguration configuration, String packageName, String className) {
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(className, "className");
        return !isSettingsPackage(packageName) || (configuration.getWifiCount() > 0 && isWifiSettings(className)) || ((configuration.getVpnCount() > 0 && isVpnSettings(className)) || ((configuration.getBluetoothCount() > 0 && isBluetoothSettings(className)) || ((configuration.getLanguageCount() > 0 && isLocaleSettings(className)) || (configuration.getSoundCount() > 0 && isSoundSettings(className)))));
    }

    // Settings screens (device admin, usage access, lock setup) that stay reachable in kiosk mode.
    @Override
    public boolean isSettingsExempt(String packageName, String className) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(className, "className");
        // Only packages starting with com.android.settings qualify. DeviceAdminAdd and the
        // usage-access screen are matched by substring, while the lock-setup screens must equal a
        // name in settingsActivities exactly.
        if (StringsKt.startsWith(packageName, "com.android.settings", false)) {
            if (StringsKt.contains(className, "com.android.settings.DeviceAdminAdd", false) || StringsKt.contains(className, "com.android.settings.Settings$UsageAccessSettingsActivity", false)) {
                return true;
            }
            return settingsActivities.contains(className);
        }
        return false;
    }
}
