package repository;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Whether the screen is on, as it changes.
 */
public interface ScreenRepository {
    /**
     * A StateFlow always holds a value, so a collector gets the current state at once.
     */
    StateFlow<Boolean> getScreen();
}
