/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderY starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderZ {

    public static String targetClassName = "U4.W";
}
