/*
 * Declares the suspending contract for category link rows: insert one link, or delete every link.
 */
package app.catalog.dao;

import kotlin.coroutines.Continuation;

import com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryLinkEntity;

public abstract class CategoryLinkDao {
    public abstract Object deleteAll(Continuation continuation);

    public abstract Object insert(CatalogApplicationCategoryLinkEntity link, Continuation continuation);
}
