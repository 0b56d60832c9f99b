/*
 * Gives Room the SQL and binding for deleting one category by its id. The entity's id fills the
 * single placeholder, and the label plays no part in which row is deleted.
 */
package app.catalog.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

import com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryEntity;

public final class CategoryDeletionAdapter extends EntityDeleteOrUpdateAdapter<CatalogApplicationCategoryEntity> {
    CategoryDeletionAdapter() {
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `catalog_application_categories_table` WHERE `id` = ?";
    }

    @Override
    protected void bind(SQLiteStatement statement, CatalogApplicationCategoryEntity entity) {
        statement.bindLong(1, entity.getId());
    }
}
