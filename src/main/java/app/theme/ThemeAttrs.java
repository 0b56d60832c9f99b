package app.theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeAttrs {

    /**
     * Resolves the attribute against the context's theme, following references to the final value;
     * returns null when the theme does not define it.
     */
    public static TypedValue resolveTypedValue(Context context, int attrId) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(attrId, tv, true)) {
            return tv;
        }
        return null;
    }

    public static boolean resolveBoolean(Context context, int attrId, boolean defaultResult) {
        TypedValue value = resolveTypedValue(context, attrId);
        // Only a real boolean counts; an attribute of any other type falls back to the default
        // instead of being read as zero or non-zero.
        if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultResult;
    }

    public static int resolveInt(Context context, int resId, int defaultResult) {
        TypedValue value = resolveTypedValue(context, resId);
        // Only plain decimal integers are accepted, so hex, dimension or reference values all
        // yield the default.
        if (value != null && value.type == TypedValue.TYPE_INT_DEC) {
            return value.data;
        }
        return defaultResult;
    }

    public static int resolveIntOrThrow(Context context, int attrId, String debugAttrName) {
        // Returns the raw data word without checking its type, so a non-integer attribute gives
        // its encoded payload.
        return resolveOrThrow(context, attrId, debugAttrName).data;
    }

    /**
     * Retrieve a theme attribute. If the resource is missing, throw an IllegalArgumentException.
     *
     * @param context       the context
     * @param attributeId   the attribute to retrieve
     * @param attributeName the name of the attribute. Only used for the exception message
     * @return the theme attribute
     */
    public static TypedValue resolveOrThrow(Context context, int attributeId, String attributeName) {
        TypedValue value = resolveTypedValue(context, attributeId);
        if (value == null) {
            // The resource name lookup itself throws if the attribute id does not exist in the
            // resources.
            throw new IllegalArgumentException(String.format(
                "%1$s requires a value for the %2$s attribute to be set in your app theme. You " +
                "can either set the attribute in your theme or update your theme to inherit " +
                "from Theme.MaterialComponents (or a descendant).", attributeName, context.getResources().getResourceName(attributeId)));
        }
        return value;
    }

    /** Retrieve a theme attribute value specified in the view's current theme context. */
    public static TypedValue resolveViewAttrOrThrow(View view, int attr) {
        // The view's class name is used only to make the exception message point at the failing
        // widget.
        return resolveOrThrow(view.getContext(), attr, view.getClass().getCanonicalName());
    }
}
