/*
 * A category for catalog applications, stored in catalog_application_categories_table; the id,
 * label and their accessors come from CatalogCategoryEntity.
 */
package com.midevan.clientmdm.data.dto.entities;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CatalogApplicationCategoryEntity extends CatalogCategoryEntity {
    public static final Companion Companion;

    public static final String TABLE_NAME = "catalog_application_categories_table";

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

    public CatalogApplicationCategoryEntity(long id, String label) {
        super(id, label);
        // The superclass constructor already rejects a null label, so a null fails there before
        // this check is reached.
        Intrinsics.checkNotNullParameter(label, "label");
    }
}
