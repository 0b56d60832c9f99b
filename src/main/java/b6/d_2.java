/*
 * Declares no methods of its own and only extends N5.c_2.
 */
package b6;

public interface d_2 extends N5.c_2 {}
