/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderL starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderM {

    public static String targetClassName = "U4.J";
}
