/*
 * Base pair of entry id and category id with getters and setters, extended by the application and
 * document link entities, which differ only in table name.
 */
package com.midevan.clientmdm.data.dto.entities;

public class CatalogEntryCategoryLinkEntity {

    private long entryId;

    private long categoryId;

    /**
     * Neither id is validated, so zero, negative or duplicate pairs are stored unchanged.
     */
    public CatalogEntryCategoryLinkEntity(long entryId, long categoryId) {
        this.entryId = entryId;
        this.categoryId = categoryId;
    }

    public final long getCategoryId() {
        return this.categoryId;
    }

    public final long getEntryId() {
        return this.entryId;
    }

    public final void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public final void setEntryId(long entryId) {
        this.entryId = entryId;
    }
}
