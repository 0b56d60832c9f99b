/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderV2 starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderW2 {

    public static String targetClassName = "U4.t";
}
