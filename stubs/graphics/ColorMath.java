// graphics.ColorMath stands for androidx.core.graphics.ColorUtils: setAlpha, luminance and composite (background first).
package graphics;

import androidx.core.graphics.ColorUtils;

public final class ColorMath {
    private ColorMath() {
    }

    public static int setAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    public static double luminance(int color) {
        return ColorUtils.calculateLuminance(color);
    }

    public static int composite(int background, int foreground) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
