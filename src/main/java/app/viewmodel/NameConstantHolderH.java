/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderI starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderH {

    public static String targetClassName = "U4.F";
}
