/*
 * Holds one catalog entry (public app, internal app or document) with its server metadata and
 * local install and update flags, and makes it Parcelable so it can travel through Android
 * Parcels. writeToParcel writes every field in constructor order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Booleans travel as
 * ints 1 or 0, the type as its enum name, and both dates through Java serialization.
 */
package com.midevan.clientmdm.domain.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Модель приложения в каталоге.
 */
data class CatalogModel(
    var id: Long = 0,
    var type: Type,
    var serverId: String,
    var creationDate: Date,
    var updateDate: Date,
    var name: String,
    var bundleId: String,
    var version: String,
    var categories: List<String>,
    var description: String,
    var support: String,
    var icon: String,
    var url: String,
    var installedVersion: String = "",
    var isInstalled: Boolean,
    var isBeingModified: Boolean,
    var isNew: Boolean,
    var isUpdated: Boolean,
    var isRecommended: Boolean,
    var isUpdateNeeded: Boolean = true,
    var error: String? = null,
) : Parcelable {

    enum class Type { PublicApp, InternalApp, Document }

    /**
     * Reads must mirror writeToParcel exactly, because swapping two lines shifts every later
     * field. Each !! throws if a null string was written, so only error may be null here.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        Type.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        // The constant name is what Type.valueOf reads back, so renaming a Type constant makes
        // parcels written earlier fail to read.
        dest.writeString(type.name)
        dest.writeString(serverId)
        dest.writeSerializable(creationDate)
        dest.writeSerializable(updateDate)
        dest.writeString(name)
        dest.writeString(bundleId)
        dest.writeString(version)
        dest.writeStringList(categories)
        dest.writeString(description)
        dest.writeString(support)
        dest.writeString(icon)
        dest.writeString(url)
        dest.writeString(installedVersion)
        dest.writeInt(if (isInstalled) 1 else 0)
        dest.writeInt(if (isBeingModified) 1 else 0)
        dest.writeInt(if (isNew) 1 else 0)
        dest.writeInt(if (isUpdated) 1 else 0)
        dest.writeInt(if (isRecommended) 1 else 0)
        dest.writeInt(if (isUpdateNeeded) 1 else 0)
        dest.writeString(error)
    }

    companion object CREATOR : Parcelable.Creator<CatalogModel> {
        override fun createFromParcel(parcel: Parcel): CatalogModel {
            return CatalogModel(parcel)
        }

        /**
         * Slots start null, as Parcelable.Creator arrays allow.
         */
        override fun newArray(size: Int): Array<CatalogModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * For example, categories ["games", "tools"] yields "games,tools", with no spaces added.
     */
    fun getAllCategories(): String {
        return categories.joinToString(separator = ",")
    }
}
