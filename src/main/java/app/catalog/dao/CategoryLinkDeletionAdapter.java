/*
 * Gives Room the SQL for deleting one link row matched on both entryId and categoryId. The bind
 * order must follow the placeholders, or entry 3 with category 7 would match entry 7 with category
 * 3.
 */
package app.catalog.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

import com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryLinkEntity;

public final class CategoryLinkDeletionAdapter extends EntityDeleteOrUpdateAdapter<CatalogApplicationCategoryLinkEntity> {
    CategoryLinkDeletionAdapter() {
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `catalog_application_categories_link_table` WHERE `entryId` = ? AND `categoryId` = ?";
    }

    @Override
    protected void bind(SQLiteStatement statement, CatalogApplicationCategoryLinkEntity entity) {
        statement.bindLong(1, entity.getEntryId());
        statement.bindLong(2, entity.getCategoryId());
    }
}
