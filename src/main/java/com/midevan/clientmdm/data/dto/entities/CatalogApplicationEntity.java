package com.midevan.clientmdm.data.dto.entities;

import c6.j_2;
import c6.s_2;

import com.midevan.clientmdm.domain.models.CatalogModel;

import java.util.Date;

/**
 * Catalog entry row stored in catalog_applications_table with the shared fields of
 * CatalogEntryEntity.
 */
public final class CatalogApplicationEntity extends CatalogEntryEntity {
    public static final Companion Companion;

    public static final String TABLE_NAME = "catalog_applications_table";

    public static final class Companion {

        private Companion() {
        }

        public Companion(j_2 marker) {
            this();
        }
    }

    static {
        Companion companion = new Companion(null);
        Companion = companion;
    }

    // Bit 0 of defaultsMask defaults the id to 0, bit 15 defaults thirdFlag to false
    public CatalogApplicationEntity(long id, CatalogModel.Type type, String serverId, Date creationDate, Date updateDate, String name, String bundleId, String version, String description, String support, String icon, String url, String installedVersion, boolean firstFlag, boolean secondFlag, boolean thirdFlag, String owner, boolean fourthFlag, boolean fifthFlag, boolean sixthFlag, int defaultsMask, j_2 marker) {
        this((defaultsMask & 1) != 0 ? 0L : id, type, serverId, creationDate, updateDate, name, bundleId, version, description, support, icon, url, installedVersion, firstFlag, secondFlag, (defaultsMask & 32768) != 0 ? false : thirdFlag, owner, fourthFlag, fifthFlag, sixthFlag);
    }

    public CatalogApplicationEntity(long id, CatalogModel.Type type, String serverId, Date creationDate, Date updateDate, String name, String bundleId, String version, String description, String support, String icon, String url, String installedVersion, boolean firstFlag, boolean secondFlag, boolean thirdFlag, String owner, boolean fourthFlag, boolean fifthFlag, boolean sixthFlag) {
        // Passes false and mask 1048576 (bit 20) so the superclass applies its own default for the
        // trailing argument.
        super(id, type, serverId, creationDate, updateDate, name, bundleId, version, description, support, icon, url, installedVersion, firstFlag, secondFlag, thirdFlag, owner, fourthFlag, fifthFlag, sixthFlag, false, 1048576, null);
        // Every string except owner and the Date fields are checked non-null; owner may be null.
        s_2.f(type, "type");
        s_2.f(serverId, "serverId");
        s_2.f(creationDate, "creationDate");
        s_2.f(updateDate, "updateDate");
        s_2.f(name, "name");
        s_2.f(bundleId, "bundleId");
        s_2.f(version, "version");
        s_2.f(description, "description");
        s_2.f(support, "support");
        s_2.f(icon, "icon");
        s_2.f(url, "url");
        s_2.f(installedVersion, "installedVersion");
    }
}
