package app.foreground;

import o6.L_2;

/**
 * Gives the current screen state as an L_2 value.
 */
public interface ScreenStateSource {
    L_2 getScreenState();
}
