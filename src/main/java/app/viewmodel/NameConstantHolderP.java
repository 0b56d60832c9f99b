/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderQ starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderP {

    public static String targetClassName = "U4.N";
}
