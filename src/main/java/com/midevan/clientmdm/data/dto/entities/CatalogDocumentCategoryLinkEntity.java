/*
 * Links a catalog document entry id to a category id in catalog_document_categories_link_table;
 * only the table name is added to CatalogEntryCategoryLinkEntity.
 */
package com.midevan.clientmdm.data.dto.entities;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CatalogDocumentCategoryLinkEntity extends CatalogEntryCategoryLinkEntity {
    public static final Companion Companion;

    public static final String TABLE_NAME = "catalog_document_categories_link_table";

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

    public CatalogDocumentCategoryLinkEntity(long entryId, long categoryId) {
        // The ids are kept as passed; nothing confirms that the entry or category exists.
        super(entryId, categoryId);
    }
}
