/*
 * Declares the suspending data-access contract for catalog application entities in Kotlin
 * coroutine form. Every method takes a Continuation and returns an Object that is either the
 * result or the suspension marker.
 */
package app.catalog.dao;

import kotlin.coroutines.Continuation;

import com.midevan.clientmdm.data.dto.entities.CatalogApplicationEntity;

import java.util.List;

public abstract class ApplicationDao {
    public abstract Object insert(CatalogApplicationEntity application, Continuation<? super Long> continuation);

    public abstract Object insertAll(List apps, Continuation continuation);

    public abstract Object getAll(Continuation<? super List<CatalogApplicationEntity>> continuation);

    public abstract Object deleteAll(Continuation continuation);

    public abstract Object update(CatalogApplicationEntity application, Continuation continuation);
}
