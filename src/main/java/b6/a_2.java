package b6;

/**
 * A function that takes no arguments and returns a value.
 */
public interface a_2 extends N5.c_2 {
    /**
     * Takes no arguments; the untyped Object result must be cast by callers.
     */
    Object a();
}
