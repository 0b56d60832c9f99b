/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderW2 starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderV2 {

    public static String targetClassName = "U4.t";
}
