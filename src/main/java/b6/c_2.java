/*
 * Empty interface that extends N5.c_2 without declaring methods of its own.
 */
package b6;

public interface c_2 extends N5.c_2 {}
