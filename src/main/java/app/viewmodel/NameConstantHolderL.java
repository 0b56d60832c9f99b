/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderM starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderL {

    public static String targetClassName = "U4.J";
}
