package injection;

import catalog.CatalogService;

/**
 * Gives non-injected callers the catalog check.
 */
public interface CatalogComponent {
    /**
     * Use only where constructor injection cannot reach the caller.
     */
    CatalogService getCatalogService();
}
