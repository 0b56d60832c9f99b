/*
 * Enumerates PAP/CHAP choices, keeping NotDefined at ordinal 0 separate from an explicit None.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PapChapType {
    NotDefined,
    None,
    PAP,
    CHAP,
    PAPOrCHAP;

    private static final EnumEntries<PapChapType> entries = EnumEntriesKt.enumEntries(PapChapType.values());
}
