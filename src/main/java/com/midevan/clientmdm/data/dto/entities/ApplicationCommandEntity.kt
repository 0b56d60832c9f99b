/*
 * Turns an install or remove command into an entity keyed by package name and kind, and turns that
 * entity back into the matching command. The install constructor copies the command's installId
 * into expirationDate, and the remove constructor copies timestamp2 there. Both pass the comment
 * and timestamp to the base entity. getInstallRequest and getRemoveRequest get the command from
 * the base class and write expirationDate back into the same field it came from. The companion
 * constants name the table and its columns.
 */
package com.midevan.clientmdm.data.dto.entities

import android.content.Context
import com.midevan.clientmdm.domain.models.ApplicationModel
import commands.InstallApplicationCommand
import commands.RemoveApplicationCommand

class ApplicationCommandEntity(
    val bundleId: String,
    val type: Type,
    val expirationDate: Long,
    val format: Format? = null,
    commandText: String,
    creationDate: Long
) : CommandEntity(commandText, creationDate) {

    constructor(
        request: InstallApplicationCommand
    ) : this(
        bundleId = request.application!!.packageName,
        type = Type.Installation,
        expirationDate = request.installId,
        format = when (request.application!!.format) {
            ApplicationModel.Format.APK -> Format.APK
            ApplicationModel.Format.APKM -> Format.APKM
            ApplicationModel.Format.XAPK -> Format.XAPK
        },
        commandText = request.comment ?: "",
        creationDate = request.timestamp
    )

    constructor(
        request: RemoveApplicationCommand
    ) : this(
        bundleId = request.identifier,
        type = Type.Removal,
        expirationDate = request.timestamp2,
        commandText = request.comment ?: "",
        creationDate = request.timestamp
    )

    enum class Type {
        Installation, Removal
    }

    enum class Format {
        APK, APKM, XAPK
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ApplicationCommandEntity

        if (bundleId != other.bundleId) return false
        if (type != other.type) return false
        if (creationDate != other.creationDate) return false
        if (expirationDate != other.expirationDate) return false
        if (commandText != other.commandText) return false

        return true
    }

    /**
     * Hashes only bundleId and type, which equals also compares, so equal entities always share a
     * hash code. Format takes part in neither method.
     */
    override fun hashCode(): Int {
        var result = bundleId.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    /**
     * The cast fails with a ClassCastException if the base class rebuilds a different command
     * type, for example when a removal entity is read through this method.
     */
    @Throws(Exception::class)
    fun getInstallRequest(context: Context) =
        (super.getRequest(context) as InstallApplicationCommand).also { request ->
            request.installId = expirationDate
        }

    @Throws(Exception::class)
    fun getRemoveRequest(context: Context) =
        (super.getRequest(context) as RemoveApplicationCommand).also { request ->
            request.timestamp2 = expirationDate
        }


    companion object {

        const val TABLE_NAME = "application_commands_table"

        const val KEY_BUNDLE_ID = "bundleId"
        const val KEY_TYPE = "type"
        const val KEY_EXPIRATION_DATE = "expirationDate"
        const val KEY_FORMAT = "format"
        const val KEY_COMMAND_TEXT = "commandText"
        const val KEY_CREATION_DATE = "creationDate"
    }
}
