/*
 * A catalog document row stored in catalog_documents_table, built on CatalogEntryEntity. The main
 * constructor forwards its twenty fields and adds false for one further superclass field. Mask
 * 1048576 (bit 20, that argument's position) lets the superclass default that field. Twelve
 * reference parameters are then checked for null, while owner may be null. The mask constructor
 * defaults id and thirdFlag before delegating.
 */
package com.midevan.clientmdm.data.dto.entities;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.domain.models.CatalogModel;

import java.util.Date;

public final class CatalogDocumentEntity extends CatalogEntryEntity {
    public static final Companion Companion;

    public static final String TABLE_NAME = "catalog_documents_table";

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        Companion companion = new Companion(null);
        Companion = companion;
    }

    // Bit 0 of defaultsMask defaults the id to 0, bit 15 defaults thirdFlag to false
    public CatalogDocumentEntity(long id, CatalogModel.Type type, String serverId, Date creationDate, Date updateDate, String name, String bundleId, String version, String description, String support, String icon, String url, String installedVersion, boolean firstFlag, boolean secondFlag, boolean thirdFlag, String owner, boolean fourthFlag, boolean fifthFlag, boolean sixthFlag, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: defaultsMask 1 sets only bit 0, giving id 0 while thirdFlag keeps its argument;
        // mask 32768 defaults only thirdFlag to false.
        this((defaultsMask & 1) != 0 ? 0L : id, type, serverId, creationDate, updateDate, name, bundleId, version, description, support, icon, url, installedVersion, firstFlag, secondFlag, (defaultsMask & 32768) != 0 ? false : thirdFlag, owner, fourthFlag, fifthFlag, sixthFlag);
    }

    public CatalogDocumentEntity(long id, CatalogModel.Type type, String serverId, Date creationDate, Date updateDate, String name, String bundleId, String version, String description, String support, String icon, String url, String installedVersion, boolean firstFlag, boolean secondFlag, boolean thirdFlag, String owner, boolean fourthFlag, boolean fifthFlag, boolean sixthFlag) {
        // The superclass receives all arguments before the null checks below run; owner is passed
        // on unchecked.
        super(id, type, serverId, creationDate, updateDate, name, bundleId, version, description, support, icon, url, installedVersion, firstFlag, secondFlag, thirdFlag, owner, fourthFlag, fifthFlag, sixthFlag, false, 1048576, null);
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(serverId, "serverId");
        Intrinsics.checkNotNullParameter(creationDate, "creationDate");
        Intrinsics.checkNotNullParameter(updateDate, "updateDate");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(bundleId, "bundleId");
        Intrinsics.checkNotNullParameter(version, "version");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(support, "support");
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(installedVersion, "installedVersion");
    }
}
