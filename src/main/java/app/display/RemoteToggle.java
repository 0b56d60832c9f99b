/*
 * Declares a single on/off switch that takes the desired enabled state.
 */
package app.display;

public interface RemoteToggle {
    void setEnabled(boolean enabled);
}
