/*
 * Two-value choice between Manual and Automatic configuration, with Manual at ordinal 0.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConfigMode {
    Manual,
    Automatic;

    private static final EnumEntries<ConfigMode> entries = EnumEntriesKt.enumEntries(ConfigMode.values());
}
