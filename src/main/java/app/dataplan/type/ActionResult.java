/*
 * Enumerates four action outcomes, NotNow, FormatError, Success and Error, with NotNow at ordinal
 * 0.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ActionResult {
    NotNow,
    FormatError,
    Success,
    Error;

    private static final EnumEntries<ActionResult> entries = EnumEntriesKt.enumEntries(ActionResult.values());
}
