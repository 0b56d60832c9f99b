/*
 * Enumerates SIM identity kinds, with NotDefined at ordinal 0 distinct from None at 1, then SPN,
 * IMSI, GID and PICCIDP.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SimIdentityType {
    NotDefined,
    None,
    SPN,
    IMSI,
    GID,
    PICCIDP;

    private static final EnumEntries<SimIdentityType> entries = EnumEntriesKt.enumEntries(SimIdentityType.values());
}
