/*
 * Pairs whether Wi-Fi is on with the MAC address, which may be null.
 */
package com.midevan.clientmdm.domain.models

data class NetworkInfoModel(
    val isWifiActivated: Boolean,
    val macAddress: String?
)
