/*
 * Immutable request to download remoteUri to localPath, with a Message title and description.
 */
package com.midevan.clientmdm.domain.models

import app.core.Message

/**
 * attempt defaults to 0 when the caller gives no count.
 */
data class DownloadRequestModel(
        val remoteUri: String,
        val localPath: String,
        val title: Message,
        val description: Message,
        val attempt: Int = 0
)
