/*
 * Holds one view resource id as a compile-time constant.
 */
package app.resources3;

public abstract class ResourceIds {
    public static final int VIEW_RES_ID = 2131296668;
}
