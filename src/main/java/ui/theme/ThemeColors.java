/*
 * Resolves theme attributes to colors and color state lists, and mixes colors. Attribute lookup
 * goes through ThemeAttrs, and a resolved TypedValue with a nonzero resourceId is loaded through
 * ContextCompat; otherwise its inline data is the color. The OrDefault variants fall back when the
 * lookup yields null.
 */
package ui.theme;

import app.theme.ThemeAttrs;

import androidx.core.content.ContextCompat;

import androidx.core.graphics.ColorUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeColors {

    /**
     * Scales the color's existing alpha by alpha/255 with integer division. For example, color
     * alpha 200 with alpha 128 gives 25600/255 = 100.
     */
    public static int modulateAlpha(int color, int alpha) {
        int alpha2 = (alpha * Color.alpha(color)) / 255;
        return ColorUtils.setAlphaComponent(color, alpha2);
    }

    public static int getColorOrDefault(Context context, int attr, int defaultValue) {
        Integer color = resolveThemeColor(context, attr);
        return color != null ? color : defaultValue;
    }

    public static int resolveColorByName(Context context, int styleResId, String attrName) {
        TypedValue value = ThemeAttrs.resolveOrThrow(context, styleResId, attrName);
        return getColorFromTypedValue(context, value);
    }

    public static int getColorFromView(View view, int attr) {
        TypedValue value = ThemeAttrs.resolveViewAttrOrThrow(view, attr);
        return getColorFromTypedValue(view.getContext(), value);
    }

    /**
     * Resolves against the view's context theme rather than the view's own attributes, unlike
     * getColorFromView.
     */
    public static int getColorFromViewOrDefault(View view, int attr, int defaultValue) {
        return getColorOrDefault(view.getContext(), attr, defaultValue);
    }

    public static Integer resolveThemeColor(Context context, int attr) {
        TypedValue value = ThemeAttrs.resolveTypedValue(context, attr);
        if (value != null) {
            return getColorFromTypedValue(context, value);
        }
        return null;
    }

    public static ColorStateList getColorStateListOrDefault(Context context, int attr, ColorStateList defaultValue) {
        TypedValue value = ThemeAttrs.resolveTypedValue(context, attr);
        ColorStateList result = value != null ? getColorStateListFromTypedValue(context, value) : null;
        return result != null ? result : defaultValue;
    }

    public static ColorStateList resolveThemeColorStateList(Context context, int attr) {
        ColorStateList result;
        TypedValue value = ThemeAttrs.resolveTypedValue(context, attr);
        if (value == null) {
            return null;
        }
        int resourceId = value.resourceId;
        if (resourceId != 0) {
            result = ContextCompat.getColorStateList(context, resourceId);
        } else {
            int data = value.data;
            // Inline data of 0 is treated as no color and gives null. getColorStateListOrDefault
            // instead builds a state list from that 0.
            result = data != 0 ? ColorStateList.valueOf(data) : null;
        }
        return result;
    }

    public static boolean isLightColor(int color) {
        // Exactly 0, which is transparent black, is never light. Any other color must have a
        // luminance above 0.5.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    private static int getColorFromTypedValue(Context context, TypedValue typedValue) {
        int resourceId = typedValue.resourceId;
        return resourceId != 0 ? ContextCompat.getColor(context, resourceId) : typedValue.data;
    }

    private static ColorStateList getColorStateListFromTypedValue(Context context, TypedValue typedValue) {
        int resourceId = typedValue.resourceId;
        return resourceId != 0 ? ContextCompat.getColorStateList(context, resourceId) : ColorStateList.valueOf(typedValue.data);
    }

    public static int compositeColors(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }

    public static int blendColors(int from, int to, float factor) {
        // Scales the target's alpha by factor and draws it over from. For example, factor 0.5 with
        // an opaque to gives alpha round(127.5) = 128, and factor 0 leaves from unchanged.
        int toAlphaScaled = ColorUtils.setAlphaComponent(to, Math.round(Color.alpha(to) * factor));
        return compositeColors(toAlphaScaled, from);
    }

    public static int blendViewColors(View view, int fromAttr, int toAttr, float factor) {
        return blendColors(getColorFromView(view, fromAttr), getColorFromView(view, toAttr), factor);
    }
}
