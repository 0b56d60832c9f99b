/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderO2 starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderN {

    public static String targetClassName = "U4.l";
}
