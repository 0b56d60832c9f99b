/*
 * Contract for reading and setting restricted and locked flags.
 */
package app.devicepolicy;

public interface RestrictionRepository {
    boolean isRestricted();
    void setLocked(boolean value);
    void setRestricted(boolean value);
}
