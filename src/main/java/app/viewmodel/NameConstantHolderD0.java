/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderC0 starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderD0 {

    public static String targetClassName = "U4.a0";
}
