/*
 * Captures network monitoring state: activation, task flags and frequency, and the allowed network
 * type.
 */
package com.midevan.clientmdm.domain.models

import app.dataplan.type.NetworkType

data class MonitoringNetworkModel(
    val isActivated: Boolean,
    val isTaskEnabled: Boolean,
    val isTaskRunning: Boolean,
    val taskFrequency: Int,
    val allowedNetworkType: NetworkType
)
