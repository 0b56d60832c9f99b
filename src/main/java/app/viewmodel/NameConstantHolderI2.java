/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderJ2 starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderI2 {

    public static String targetClassName = "U4.g";
}
