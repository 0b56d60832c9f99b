package app.foreground;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Gives the current screen state as a StateFlow value.
 */
public interface ScreenStateSource {
    StateFlow getScreenState();
}
