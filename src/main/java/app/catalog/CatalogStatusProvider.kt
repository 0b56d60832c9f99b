package app.catalog

import com.midevan.clientmdm.domain.models.CatalogStatusModel

/**
 * Whether the application catalogue is activated on the device, and which kind it is.
 */
interface CatalogStatusProvider {
    /**
     * Asked again on every call from CatalogStatusUseCase, with nothing cached between calls.
     */
    fun getCatalogStatus(): CatalogStatusModel
}
