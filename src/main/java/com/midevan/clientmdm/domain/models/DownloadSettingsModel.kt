/*
 * Pairs the chosen download method with four HTTP request timeouts.
 */
package com.midevan.clientmdm.domain.models

import com.midevan.clientmdm.domain.enums.DownloadMethod

/**
 * Each timeout defaults to zero when it is not given.
 */
data class DownloadSettingsModel(
    val appDownloadMethod: DownloadMethod,
    val httpRequestCallTimeout: Int = 0,
    val httpRequestConnectTimeout: Int = 0,
    val httpRequestReadTimeout: Int = 0,
    val httpRequestWriteTimeout: Int = 0
)
