/*
 * Enumerates IP protocol variants, with NotDefined at ordinal 0 ahead of IP, IPV6, IPV4V6 and PPP.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IpVersion {
    NotDefined,
    IP,
    IPV6,
    IPV4V6,
    PPP;

    private static final EnumEntries<IpVersion> entries = EnumEntriesKt.enumEntries(IpVersion.values());
}
