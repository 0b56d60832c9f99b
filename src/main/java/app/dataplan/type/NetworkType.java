/*
 * Enumerates twenty mobile network technology names, one of them an unknown value; ordinals follow
 * declaration order, so NETWORK_TYPE_UNKNOWN has ordinal 0 and NETWORK_TYPE_1XRTT has ordinal 19.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NetworkType {
    NETWORK_TYPE_UNKNOWN,
    NETWORK_TYPE_UMTS,
    NETWORK_TYPE_TD_SCDMA,
    NETWORK_TYPE_NR,
    NETWORK_TYPE_LTE,
    NETWORK_TYPE_IWLAN,
    NETWORK_TYPE_IDEN,
    NETWORK_TYPE_HSUPA,
    NETWORK_TYPE_HSPAP,
    NETWORK_TYPE_HSPA,
    NETWORK_TYPE_HSDPA,
    NETWORK_TYPE_GSM,
    NETWORK_TYPE_GPRS,
    NETWORK_TYPE_EVDO_B,
    NETWORK_TYPE_EVDO_A,
    NETWORK_TYPE_EVDO_0,
    NETWORK_TYPE_EHRPD,
    NETWORK_TYPE_EDGE,
    NETWORK_TYPE_CDMA,
    NETWORK_TYPE_1XRTT;

    private static final EnumEntries<NetworkType> entries = EnumEntriesKt.enumEntries(NetworkType.values());
}
