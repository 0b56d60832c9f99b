/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderD2 starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderC {

    public static String targetClassName = "U4.a";
}
