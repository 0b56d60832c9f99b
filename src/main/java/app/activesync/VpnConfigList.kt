package app.activesync

/**
 * The VPN profiles of a ConfigureAndroid policy, in the order they were parsed.
 */
class VpnConfigList {
    /**
     * Callers append to this list directly, and it keeps that order.
     */
    val vpns: MutableList<VpnSettings> = ArrayList()
}
