/*
 * An empty interface whose only supertype is N5.c_2, with no methods.
 */
package b6;

public interface j_2 extends N5.c_2 {}
