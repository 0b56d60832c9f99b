/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderD0 starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderC0 {

    public static String targetClassName = "U4.a0";
}
