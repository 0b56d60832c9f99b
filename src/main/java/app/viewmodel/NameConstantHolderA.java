/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderZ2 starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderA {

    public static String targetClassName = "U4.x";
}
