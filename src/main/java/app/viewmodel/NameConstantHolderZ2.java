/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderA starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderZ2 {

    public static String targetClassName = "U4.x";
}
