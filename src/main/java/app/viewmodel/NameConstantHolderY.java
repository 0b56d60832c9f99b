/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderZ starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderY {

    public static String targetClassName = "U4.W";
}
