/*
 * Three-way activity flag that adds Unsupported alongside IsActive and IsInactive, Unsupported
 * being ordinal 0.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ActiveState {
    Unsupported,
    IsActive,
    IsInactive;

    private static final EnumEntries<ActiveState> entries = EnumEntriesKt.enumEntries(ActiveState.values());
}
