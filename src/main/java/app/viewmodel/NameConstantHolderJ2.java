/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderI2 starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderJ2 {

    public static String targetClassName = "U4.g";
}
