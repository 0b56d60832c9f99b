/*
 * Holds one static method whose body is empty and has no effect.
 */
package ui.shortcut;

public abstract class ShortcutNoOp {
    public static void doNothing() {
    }
}
