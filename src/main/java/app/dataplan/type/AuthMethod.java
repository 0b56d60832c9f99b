/*
 * Enumerates authentication method choices: None first, then MSCHAP, MSCHAPv2, PAP and GTC in
 * ordinal order.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AuthMethod {
    None,
    MSCHAP,
    MSCHAPv2,
    PAP,
    GTC;

    private static final EnumEntries<AuthMethod> entries = EnumEntriesKt.enumEntries(AuthMethod.values());
}
