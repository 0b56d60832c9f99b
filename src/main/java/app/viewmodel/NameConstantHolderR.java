/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderS starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderR {

    public static String targetClassName = "U4.p";
}
