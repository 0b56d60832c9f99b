/*
 * Holds one download request: its source address, fetch method, download id, local target path,
 * display text and attempt count, plus the table and column names used to store it.
 */
package com.midevan.clientmdm.data.dto.entities

import com.midevan.clientmdm.domain.enums.DownloadMethod

data class DownloadRequestEntity(
    val remoteUri: String,

    val downloadMethod: DownloadMethod,

    val downloadId: Long,

    val localPath: String,

    val title: String,

    val description: String,

    val attempts: Int
) {
    companion object {
        /**
         * Each column name below is the same string as the property it stores.
         */
        const val TABLE_NAME = "download_requests_table"

        const val COLUMN_DOWNLOAD_ID = "downloadId"
        const val COLUMN_LOCAL_PATH = "localPath"
        const val COLUMN_REMOTE_URI = "remoteUri"
        const val COLUMN_TITLE = "title"
        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_ATTEMPTS = "attempts"
        const val COLUMN_DOWNLOAD_METHOD = "downloadMethod"
    }
}
