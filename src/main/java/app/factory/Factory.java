/*
 * Single-method contract; the implementations in this package narrow create's Object return type
 * to a concrete API type.
 */
package app.factory;

public interface Factory {
    Object create();
}
