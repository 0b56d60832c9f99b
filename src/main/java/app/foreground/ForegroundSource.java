package app.foreground;

import kotlin.Pair;

/**
 * Exposes one data value whose type the interface fixes as o_2.
 */
public interface ForegroundSource {
    Pair getData();
}
