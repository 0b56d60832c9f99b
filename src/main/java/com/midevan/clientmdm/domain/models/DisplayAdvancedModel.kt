package com.midevan.clientmdm.domain.models

/**
 * Configuration params to display on Advanced Settings screen.
 */
data class DisplayAdvancedModel(
        val isAllowUninstallClientAvailable: Boolean = false,
        val isSendLogsByEmailAvailable: Boolean = false,
        val isLaunchKioskManuallyAvailable: Boolean = false,
        val serverUrl: String = "",
        val deviceGuid: String = "",
        val companyName: String = "",
)
