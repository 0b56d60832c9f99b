/*
 * Describes one catalog entry as received, with ids, dates, names, categories and install state;
 * only version, support, icon and url may be null.
 */
package com.midevan.clientmdm.data.dto.responses

import java.util.Date

data class CatalogItemResponse(
    var type: Int,

    var id: String,

    var creationDate: Date,

    var updateDate: Date,

    var name: String,

    var bundleId: String,

    var version: String?,

    var categories: List<String>,

    var description: String,

    var support: String?,

    var icon: String?,

    var isInstalled: Boolean,

    var status: Int,

    var url: String?
)
