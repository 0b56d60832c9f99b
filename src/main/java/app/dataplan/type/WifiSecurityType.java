/*
 * Enumerates Wi-Fi security modes None, WPA_WAP2_PSK, WEP and EAP, with None at ordinal 0.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WifiSecurityType {
    None,
    WPA_WAP2_PSK,
    WEP,
    EAP;

    private static final EnumEntries<WifiSecurityType> entries = EnumEntriesKt.enumEntries(WifiSecurityType.values());
}
