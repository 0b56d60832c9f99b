/*
 * Declares one abstract method that takes two Objects and returns an Object.
 */
package b6;

public interface p_2 extends N5.c_2 {
    Object m(Object first, Object second);
}
