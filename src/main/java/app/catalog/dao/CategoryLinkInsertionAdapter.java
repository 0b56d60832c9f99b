/*
 * Gives Room the SQL for inserting one link between an entry and a category, binding entryId and
 * then categoryId.
 */
package app.catalog.dao;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryLinkEntity;

public final class CategoryLinkInsertionAdapter extends EntityInsertAdapter<CatalogApplicationCategoryLinkEntity> {
    CategoryLinkInsertionAdapter() {
    }

    @Override
    protected String createQuery() {
        // OR REPLACE removes any row that conflicts with a constraint and writes the new one, so
        // inserting the same pair twice does not throw.
        return "INSERT OR REPLACE INTO `catalog_application_categories_link_table` (`entryId`,`categoryId`) VALUES (?,?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, CatalogApplicationCategoryLinkEntity entity) {
        statement.bindLong(1, entity.getEntryId());
        statement.bindLong(2, entity.getCategoryId());
    }
}
