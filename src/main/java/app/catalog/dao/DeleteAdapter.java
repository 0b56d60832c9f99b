/*
 * Removes catalog application rows by id. bind places only the entity's id into the single
 * placeholder, and the EntityDeleteOrUpdateAdapter base runs the statement for each entity it is
 * given.
 */
package app.catalog.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.CatalogApplicationEntity;

public final class DeleteAdapter extends EntityDeleteOrUpdateAdapter<CatalogApplicationEntity> {
    DeleteAdapter() {
    }

    @Override
    protected void bind(SQLiteStatement statement, CatalogApplicationEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // The other fields are ignored; any row with this id is deleted.
        statement.bindLong(1, entity.getId());
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `catalog_applications_table` WHERE `id` = ?";
    }
}
