/*
 * Holds another integer resource id constant in a static field.
 */
package app.res;

public abstract class ResourceIdsSecondary {
    public static final int resourceId = 2132018289;
}
