package app.devicepolicy2;

/**
 * Placeholder hook that has no effect when called.
 */
public abstract class PolicyNoOp {
    public static void apply() {
        // Intentionally does nothing.
    }
}
