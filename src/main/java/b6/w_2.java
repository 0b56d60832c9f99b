/*
 * An interface with no members of its own that extends N5.c_2.
 */
package b6;

public interface w_2 extends N5.c_2 {}
