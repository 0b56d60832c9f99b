/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderV starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderU {

    public static String targetClassName = "U4.S";
}
