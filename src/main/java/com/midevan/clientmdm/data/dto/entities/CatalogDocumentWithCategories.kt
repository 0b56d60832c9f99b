/*
 * Wraps one catalog document entity with its category entities and forwards each property read and
 * write to that entry object, so the wrapper holds no copy of the values. Its properties match the
 * application wrapper's except that it has no error field and no user-requested modification flag.
 */
package com.midevan.clientmdm.data.dto.entities

import com.midevan.clientmdm.domain.models.CatalogModel
import java.util.Date

/**
 * Equality, hashing and copy() are generated from entry and categories only; a copy shares the
 * same entry, so writing through either instance changes both.
 */
data class CatalogDocumentWithCategories(
    val entry: CatalogDocumentEntity,
    val categories: List<CatalogDocumentCategoryEntity>
) {
    var id: Long
        get() = entry.id
        set(value) {entry.id = value}

    var serverId: String
        get() = entry.serverId
        set(value) {entry.serverId = value}

    var type: CatalogModel.Type
        get() = entry.type
        set(value) {entry.type = value}

    var support: String
        get() = entry.support
        set(value) {entry.support = value}

    var version: String
        get() = entry.version
        set(value) {entry.version = value}

    var installedVersion: String
        get() = entry.installedVersion
        set(value) {entry.installedVersion = value}

    var name: String
        get() = entry.name
        set(value) {entry.name = value}

    var bundleId: String
        get() = entry.bundleId
        set(value) {entry.bundleId = value}

    var description: String
        get() = entry.description
        set(value) {entry.description = value}

    var icon: String
        get() = entry.icon
        set(value) {entry.icon = value}

    var url: String
        get() = entry.url
        set(value) {entry.url = value}

    var creationDate: Date
        get() = entry.creationDate
        set(value) {entry.creationDate = value}

    var updateDate: Date
        get() = entry.updateDate
        set(value) {entry.updateDate = value}

    var isInstalled: Boolean
        get() = entry.isInstalled
        set(value) {entry.isInstalled = value}

    var isUpdateNeeded: Boolean
        get() = entry.isUpdateNeeded
        set(value) {entry.isUpdateNeeded = value}

    var isUpdated: Boolean
        get() = entry.isUpdated
        set(value) {entry.isUpdated = value}

    var isBeingModified: Boolean
        get() = entry.isBeingModified
        set(value) {entry.isBeingModified = value}

    var isRecommended: Boolean
        get() = entry.isRecommended
        set(value) {entry.isRecommended = value}

    /**
     * Setters do no checks and return nothing; the new value lands on entry immediately.
     */
    var isNew: Boolean
        get() = entry.isNew
        set(value) {entry.isNew = value}
}
