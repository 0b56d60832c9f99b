/*
 * An abstract base type with no members or behaviour of its own.
 */
package app.helper;

public abstract class TimeSourceBase {
}
