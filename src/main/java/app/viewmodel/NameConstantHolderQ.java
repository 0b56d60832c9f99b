/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderP starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderQ {

    public static String targetClassName = "U4.N";
}
