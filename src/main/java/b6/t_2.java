/*
 * Declares one abstract method that takes six Objects and returns an Object.
 */
package b6;

public interface t_2 extends N5.c_2 {
    Object i(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth);
}
