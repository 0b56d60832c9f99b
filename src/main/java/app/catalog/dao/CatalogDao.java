package app.catalog.dao;

/**
 * Room DAO type for the catalog document tables; CatalogDao_Impl holds their insert and delete
 * adapters.
 */
public interface CatalogDao {
}
