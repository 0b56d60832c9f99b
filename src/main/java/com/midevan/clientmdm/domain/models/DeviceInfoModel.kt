/*
 * Immutable snapshot of device identity, OS and screen size; only the three identifiers may be
 * null.
 */
package com.midevan.clientmdm.domain.models

data class DeviceInfoModel(
        val androidDeviceId: String?,
        val imei: String?,
        val isTablet: Boolean,
        val manufacturer: String,
        val modelRef: String,
        val osBuildVersion: String,
        val osVersion: String,
        val screenWidth: Int,
        val screenHeight: Int,
        val serialNumber: String?
)
