/*
 * Enumerates three VPN kinds: IPSec at ordinal 0, then L2TP and PPTP.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VpnType {
    IPSec,
    L2TP,
    PPTP;

    private static final EnumEntries<VpnType> entries = EnumEntriesKt.enumEntries(VpnType.values());
}
