/*
 * Holds the chosen app download method and four HTTP timeouts (call, connect, read, write) as one
 * immutable value.
 */
package com.midevan.clientmdm.data.dto.entities

import com.midevan.clientmdm.domain.enums.DownloadMethod

data class AppDownloadSettingsEntity(
    val appDownloadMethod: DownloadMethod,
    val httpRequestCallTimeout: Int,
    val httpRequestConnectTimeout: Int,
    val httpRequestReadTimeout: Int,
    val httpRequestWriteTimeout: Int
)
