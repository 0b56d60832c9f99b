/*
 * Enumerates EAP method choices None, PEAP, TLS and TTLS, with None at ordinal 0.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EapMethod {
    None,
    PEAP,
    TLS,
    TTLS;

    private static final EnumEntries<EapMethod> entries = EnumEntriesKt.enumEntries(EapMethod.values());
}
