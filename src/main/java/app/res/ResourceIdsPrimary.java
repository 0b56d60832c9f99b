/*
 * Holds one integer resource id constant in a static field.
 */
package app.res;

public abstract class ResourceIdsPrimary {
    public static final int resourceId = 2130968915;
}
