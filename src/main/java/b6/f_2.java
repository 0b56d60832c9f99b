/*
 * Empty interface extending N5.c_2 that adds no members at all.
 */
package b6;

public interface f_2 extends N5.c_2 {}
