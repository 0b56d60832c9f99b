/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderU starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderV {

    public static String targetClassName = "U4.S";
}
