/*
 * Immutable SIM and network details; all fields except the roaming flag are non-null Strings, so
 * null cannot be passed.
 */
package com.midevan.clientmdm.domain.models

data class TelephonyInfoModel(
    val currentNetworkOperatorName: String,
    val iccid: String,
    val imsi: String,
    val isOnRoaming: Boolean,
    val networkTypeUsed: String,
    val phoneNumber: String,
    val simIsoCountryCode: String,
    val simNetworkOperatorName: String,
    val simState: String
)
