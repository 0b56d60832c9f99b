/*
 * Holds styleable attribute arrays and default index values; the primary and secondary arrays hold
 * the same single attribute, and all three defaults are 0.
 */
package app.resources3;

public abstract class StyleableAttrs {
    public static final int DEFAULT_STATE_B = 0;
    public static final int DEFAULT_STATE_D = 0;
    public static final int DEFAULT_STATE_F = 0;
    public static final int[] ATTRS_PRIMARY = new int[]{16842755};
    public static final int[] ATTRS_SECONDARY = new int[]{16842755};
    public static final int[] ATTRS_CUSTOM = new int[]{2130968957};

    public StyleableAttrs() {
    }
}
