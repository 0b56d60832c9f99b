package app.catalog

import com.midevan.clientmdm.domain.models.CatalogStatusModel

/**
 * The catalogue's current status, read anew on each call.
 */
class CatalogStatusUseCase(private val catalogStatusProvider: CatalogStatusProvider) {
    /**
     * Not cached; each call asks the provider anew.
     */
    fun execute(): CatalogStatusModel = catalogStatusProvider.getCatalogStatus()
}
