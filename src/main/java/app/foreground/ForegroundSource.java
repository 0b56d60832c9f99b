package app.foreground;

import kotlin.Pair;

/**
 * Gives the app in the foreground as a package and class name pair.
 */
public interface ForegroundSource {
    Pair getForegroundApp();
}
