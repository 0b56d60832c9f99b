package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

/**
 * A class containing static utility methods related to TypedArrays, generally making dealing with
 * attributes easier.
 */
public abstract class TypedArrayUtils {


    /**
     * Gets the color state list referenced by the attribute at the given index, falling back to
     * the array's own value when no referenced resource can be loaded.
     *
     * @param context the context
     * @param a       the source of attributes to reference in looking up the color state list
     * @param index   the index of the color list attribute to look up
     * @return the color state list
     */
    public static ColorStateList getColorStateListOrDefault(
        Context context, TypedArray a, int index) {
        // Only a real resource reference is loaded through AppCompat; inline colors and missing
        // values fall through to the array itself.
        if (a.hasValue(index)) {
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        // May return null when the attribute has no value.
        return a.getColorStateList(index);
    }

    /**
     * Same lookup as getColorStateListOrDefault, for a TintTypedArray.
     */
    public static ColorStateList getColorStateListCompat(Context context, TintTypedArray a, int index) {
        if (a.hasValue(index)) {
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return a.getColorStateList(index);
    }

    /**
     * Fetches a dimension attribute, similar to {@link TypedArray#getDimensionPixelSize(int,
     * int)}. If the attribute points at a theme attribute, the dimension is resolved from the
     * theme instead, using {@code defValue} when the theme has none.
     */
    public static int getDimensionPixelSizeCompat(
        Context context, TypedArray a, int index, int defValue) {
        TypedValue value = new TypedValue();
        // getValue does not resolve a theme attribute reference, so TYPE_ATTRIBUTE must be handled
        // here.
        if (a.getValue(index, value)) {
            // The value refers to a theme attribute; resolve it against the current theme
            if (value.type == TypedValue.TYPE_ATTRIBUTE) {
                // A one-element styled array is obtained so index 0 holds the referenced
                // attribute's value.
                TypedArray platformArray =
                    context.getTheme().obtainStyledAttributes(new int[]{value.data});
                //noinspection ResourceType
                int result = platformArray.getDimensionPixelSize(0, defValue);
                // Recycled before returning; the result has already been read out.
                platformArray.recycle();
                return result;
            }
        }

        // Also covers a missing value, which yields defValue.
        return a.getDimensionPixelSize(index, defValue);
    }

    /**
     * Gets the drawable referenced by the attribute at the given index, falling back to the
     * array's own value when no referenced resource can be loaded.
     *
     * @param context the context
     * @param a       the source of attributes to reference in looking up the drawable
     * @param index   the index of the drawable attribute to look up
     * @return the drawable
     */
    public static Drawable getDrawableCompat(Context context, TypedArray a, int index) {
        // Loading by resource id through AppCompat lets vector drawables load on every API level;
        // otherwise the array's own drawable, possibly null, is used.
        if (a.hasValue(index)) {
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = AppCompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return a.getDrawable(index);
    }

    public static float getFontScale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.fontScale;
    }

    /**
     * Returns the preferred index if it has a value, else the fallback index, whether or not that
     * one is set.
     */
    static int selectAttrIndex(TypedArray a, int attr, int attrDefault) {
        if (a.hasValue(attr)) {
            return attr;
        }
        return attrDefault;
    }

    /**
     * Returns null when the attribute is missing or not a resource reference.
     */
    public static TextAppearance getTextAppearance(Context context, TypedArray a, int attr) {
        if (a.hasValue(attr)) {
            int resourceId = a.getResourceId(attr, 0);
            if (resourceId != 0) {
                return new TextAppearance(context, resourceId);
            }
        }

        return null;
    }


    public static boolean isFontScaleLarge(Context context) {
        // A font scale of 1.3, for example, counts as large; 1.0 does not.
        return getFontScale(context) >= 1.3f;
    }

    public static boolean isFontScaleLargest(Context context) {
        // The largest setting starts at double size; 2.0 qualifies, 1.9 does not.
        return getFontScale(context) >= 2.0f;
    }
}
