/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderD starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderE {

    public static String targetClassName = "U4.B";
}
