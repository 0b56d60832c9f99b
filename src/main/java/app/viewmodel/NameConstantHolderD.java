/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderE starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderD {

    public static String targetClassName = "U4.B";
}
