package app.catalog

import androidx.paging.PagingData
import app.result.Resource
import com.midevan.clientmdm.domain.models.CatalogModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The application catalogue: synchronised from the catalogue server, kept on the device and served
 * page by page.
 */
interface CatalogDataSource {
    /** Fetches the catalogue from the server and stores it; true when it changed. */
    suspend fun synchronizeCatalog(): Boolean

    /**
     * Whether a catalogue is already stored on the device.
     */
    fun hasCachedCatalog(): Boolean

    /** Applications installed at the catalogue's version. */
    fun installedApplicationsPaged(pageSize: Int): Flow<PagingData<CatalogModel>>

    /** Installed applications whose catalogue version differs. */
    fun updatableApplicationsPaged(pageSize: Int): Flow<PagingData<CatalogModel>>

    /**
     * query may be null. Results are limited to the given categories and paged at pageSize.
     */
    fun searchApplicationsPaged(query: String?, categories: List<String>, pageSize: Int): Flow<PagingData<CatalogModel>>

    /** Recommended applications. */
    fun managedApplicationsPaged(pageSize: Int): Flow<PagingData<CatalogModel>>

    /** Applications not installed. */
    fun catalogApplicationsPaged(pageSize: Int): Flow<PagingData<CatalogModel>>

    /** Loading, then success or error, around each change of the stored catalogue. */
    fun getStatusFlow(): StateFlow<Resource>

    /**
     * Null when no stored application matches. Both bundleId and version may be null.
     */
    suspend fun findApplication(bundleId: String?, version: String?): CatalogModel?

    /** Asks the server to install the application on this device. */
    suspend fun requestInstall(model: CatalogModel)

    /** The category labels of the stored catalogue. */
    fun observeApplications(): Flow<List<String>>
}
