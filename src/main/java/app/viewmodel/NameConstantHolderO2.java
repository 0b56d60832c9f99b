/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderN starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderO2 {

    public static String targetClassName = "U4.l";
}
