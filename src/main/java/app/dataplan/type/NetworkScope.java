/*
 * Enumerates three network scopes: Roaming at ordinal 0, then Global and Wifi.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NetworkScope {
    Roaming,
    Global,
    Wifi;

    private static final EnumEntries<NetworkScope> entries = EnumEntriesKt.enumEntries(NetworkScope.values());
}
