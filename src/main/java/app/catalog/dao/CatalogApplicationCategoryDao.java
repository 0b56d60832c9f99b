/*
 * Declares the storage contract for CatalogApplicationCategoryEntity rows. Every operation except
 * observeAll takes a Continuation, so it must be called from a coroutine, while observeAll hands
 * back a Flow that is collected over time.
 */
package app.catalog.dao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public abstract class CatalogApplicationCategoryDao {
    public abstract Object clearAll(Continuation<? super Unit> continuation);

    /**
     * Yields a nullable Long through the continuation for the given string key.
     */
    public abstract Object findByKey(String str, Continuation<? super Long> continuation);

    public abstract Flow<List<CatalogApplicationCategoryEntity>> observeAll();

    public abstract Object insert(CatalogApplicationCategoryEntity entity, Continuation<? super Long> continuation);
}
