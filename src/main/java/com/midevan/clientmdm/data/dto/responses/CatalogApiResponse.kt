/*
 * Wraps a catalog reply: a status code that defaults to 200 and an optional item list.
 */
package com.midevan.clientmdm.data.dto.responses

data class CatalogApiResponse(
    val code: Int = 200,

    val data: List<CatalogItemResponse>? = null
) {
    companion object {
        /**
         * Negative codes stay apart from HTTP-style statuses like 200.
         */
        const val CODE_NO_SERVICE = -1
        const val CODE_CANCELED = -2
    }
}
