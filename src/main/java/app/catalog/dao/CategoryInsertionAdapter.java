/*
 * Gives Room the SQL and bindings for inserting one category, binding id and then label in column
 * order.
 */
package app.catalog.dao;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryEntity;

public final class CategoryInsertionAdapter extends EntityInsertAdapter<CatalogApplicationCategoryEntity> {
    CategoryInsertionAdapter() {
    }

    @Override
    protected String createQuery() {
        // nullif turns id 0 into NULL, so 0 means no explicit id while id 5 is written as 5. OR
        // IGNORE skips a conflicting row without raising an error.
        return "INSERT OR IGNORE INTO `catalog_application_categories_table` (`id`,`label`) VALUES (nullif(?, 0),?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, CatalogApplicationCategoryEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getLabel());
    }
}
