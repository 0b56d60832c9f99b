/*
 * Holds one download's method, remote URI, local path and result; success is true and error null
 * unless set.
 */
package com.midevan.clientmdm.domain.models

import com.midevan.clientmdm.domain.enums.DownloadMethod
import app.core.Message

data class DownloadResponseModel(
    val downloadMethod: DownloadMethod,
    val remoteUri: String,
    val localPath: String,
    val success: Boolean = true,
    val error: Message? = null
)
