/*
 * Lists six password quality levels in declaration order, from Unspecified at ordinal 0 to Complex
 * at 5.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PasswordQuality {
    Unspecified,
    Something,
    Numeric,
    Alphabetic,
    Alphanumeric,
    Complex;

    private static final EnumEntries<PasswordQuality> entries = EnumEntriesKt.enumEntries(PasswordQuality.values());
}
