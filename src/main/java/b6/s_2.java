/*
 * Declares one abstract method that takes five Objects and returns an Object.
 */
package b6;

public interface s_2 extends N5.c_2 {
    Object o(Object first, Object second, Object third, Object fourth, Object fifth);
}
