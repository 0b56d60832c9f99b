/*
 * An interface with an empty body whose single supertype is N5.c_2.
 */
package b6;

public interface e_2 extends N5.c_2 {}
