/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderC starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderD2 {

    public static String targetClassName = "U4.a";
}
