package app.foreground;

import N5.o_2;

/**
 * Exposes one data value whose type the interface fixes as o_2.
 */
public interface ForegroundSource {
    o_2 getData();
}
