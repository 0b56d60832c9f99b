/*
 * Empty interface extending N5.c_2 without adding any methods of its own.
 */
package b6;

public interface u_2 extends N5.c_2 {}
