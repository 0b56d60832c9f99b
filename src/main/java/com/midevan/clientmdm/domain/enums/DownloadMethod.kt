package com.midevan.clientmdm.domain.enums

/**
 * How an application file is fetched: through OkHttp ("http_request") or the system
 * DownloadManager ("download_manager"). Stored by name in the settings and the download table.
 */
enum class DownloadMethod {
    /**
     * Constants are stored by name, so renaming one breaks stored values.
     */
    HTTP_REQUEST,
    DOWNLOAD_MANAGER
}
