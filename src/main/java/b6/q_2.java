/*
 * Declares one abstract method that takes three Objects and returns an Object.
 */
package b6;

public interface q_2 extends N5.c_2 {
    Object l(Object first, Object second, Object third);
}
