package catalog

import app.result.Resource
import kotlinx.coroutines.flow.Flow

/** Checks the application catalog; each status carries whether the catalog changed. */
interface CatalogService {
    /**
     * Each emitted Resource is the status of one catalog check.
     */
    fun observeStatus(): Flow<Resource>
}
