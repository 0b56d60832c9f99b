/*
 * Binds a CatalogDocumentEntity's id to a single DELETE statement, so Room removes the catalog row
 * whose id matches.
 */
package app.catalog.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.CatalogDocumentEntity;

public final class CatalogDocumentDeleteAdapter extends EntityDeleteOrUpdateAdapter<Object> {

    /**
     * Package-private, so only code in app.catalog.dao, such as CatalogDao_Impl, can create it.
     */
    CatalogDocumentDeleteAdapter() {
    }

    protected void bindEntity(SQLiteStatement statement, CatalogDocumentEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindLong(1, entity.getId());
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `catalog_documents_table` WHERE `id` = ?";
    }

    @Override
    public void bind(SQLiteStatement statement, Object obj) {
        // A non-CatalogDocumentEntity argument fails here with ClassCastException.
        bindEntity(statement, (CatalogDocumentEntity) obj);
    }

}
