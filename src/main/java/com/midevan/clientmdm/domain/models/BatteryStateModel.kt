/*
 * Holds a snapshot of the battery charge and whether the device is charging.
 */
package com.midevan.clientmdm.domain.models

data class BatteryStateModel(val charge: Int, val isCharging: Boolean)
