/*
 * Public non-final static string, reassignable anywhere; NameConstantHolderR starts with the same
 * value.
 */
package app.viewmodel;

public abstract class NameConstantHolderS {

    public static String targetClassName = "U4.p";
}
