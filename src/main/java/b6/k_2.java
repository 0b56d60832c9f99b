/*
 * Declares an interface extending N5.c_2 that contributes no methods of its own.
 */
package b6;

public interface k_2 extends N5.c_2 {}
