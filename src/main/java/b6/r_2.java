/*
 * Declares one abstract method that takes four Objects and returns an Object.
 */
package b6;

public interface r_2 extends N5.c_2 {
    Object t(Object first, Object second, Object third, Object fourth);
}
