package b6;

/**
 * A function that takes one argument and returns a value.
 */
public interface l_2 extends N5.c_2 {
    /**
     * The argument and result are untyped Objects, so callers must cast the result.
     */
    Object c(Object argument);
}
