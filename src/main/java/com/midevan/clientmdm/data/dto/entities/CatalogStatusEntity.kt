/*
 * Mutable holder pairing an activation flag with an integer version limit.
 */
package com.midevan.clientmdm.data.dto.entities

data class CatalogStatusEntity(
    var isActivated: Boolean,
    var maxSupportedVersionByServer: Int
)
