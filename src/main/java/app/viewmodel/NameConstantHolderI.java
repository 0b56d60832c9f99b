/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderH starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderI {

    public static String targetClassName = "U4.F";
}
