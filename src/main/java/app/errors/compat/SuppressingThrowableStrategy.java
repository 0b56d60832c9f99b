/*
 * Records one exception as suppressed by another, using Throwable.addSuppressed when the Android
 * API level is 19 or higher, or unknown, and the parent ThrowableStrategy otherwise. The level is
 * read once, by reflection, when the nested BuildVersion class is first initialised.
 */
package app.errors.compat;

import kotlin.jvm.internal.Intrinsics;

import platform.ThrowableStrategy;

import java.lang.reflect.Field;

public abstract class SuppressingThrowableStrategy extends ThrowableStrategy {
    private static final class BuildVersion {

        public static final BuildVersion INSTANCE = new BuildVersion();

        public static final Integer SDK_INT;

        static {
            Integer sdkInt;
            try {
                // Build.VERSION.SDK_INT читается через рефлексию; вне Android значение остаётся null
                Class buildVersionClass = Class.forName("android.os.Build$VERSION");
                Field sdkIntField = buildVersionClass.getField("SDK_INT");
                Object value = sdkIntField.get((Object) null);
                sdkInt = value instanceof Integer ? (Integer) value : null;
            } catch (Throwable e) {
                sdkInt = null;
            }

            // A zero or negative reading is also treated as unknown.
            sdkInt = sdkInt != null && ((Integer) sdkInt > 0) ? sdkInt : null;
            SDK_INT = sdkInt;
        }
    }

    private final boolean isSdkAtLeast(int version) {
        // данная функция помогает понять версию сборки
        Integer sdkVersion = BuildVersion.SDK_INT;
        // An unknown level counts as new enough, so when the lookup failed the addSuppressed path
        // is taken.
        return sdkVersion == null || sdkVersion >= version;
    }

    @Override
    public void reportSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (this.isSdkAtLeast(19)) {
            // addSuppressed throws IllegalArgumentException if cause and exception are the same
            // object.
            cause.addSuppressed(exception);
        } else {
            super.reportSuppressed(cause, exception);
        }
    }
}
