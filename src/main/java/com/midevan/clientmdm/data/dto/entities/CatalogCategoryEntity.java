/*
 * Base for category rows, holding a mutable id and a label that stays non-null, shared by the
 * application and document category entities.
 */
package com.midevan.clientmdm.data.dto.entities;

import kotlin.jvm.internal.Intrinsics;

public class CatalogCategoryEntity {

    private long id;

    private String label;

    /**
     * The id is not validated, so zero or negative values are stored unchanged.
     */
    public CatalogCategoryEntity(long id, String label) {
        Intrinsics.checkNotNullParameter(label, "label");
        this.id = id;
        this.label = label;
    }

    public final long getId() {
        return this.id;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setLabel(String label) {
        // Rejects null, so the label keeps the constructor's non-null guarantee after later
        // updates.
        Intrinsics.checkNotNullParameter(label, "<set-?>");
        this.label = label;
    }
}
