package app.catalog

import android.content.Context
import android.content.Intent
import androidx.paging.PagingData
import app.result.Resource
import catalog.CatalogService
import com.midevan.clientmdm.domain.models.CatalogModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

// The catalogue screens' use cases, each one call on the catalogue repository.

/** One of the catalogue's tab lists, page by page (the argument is the page size). */
abstract class GetApplicationListUseCase {
    /**
     * The page size is given per call, not fixed by the use case.
     */
    abstract operator fun invoke(pageSize: Int): Flow<PagingData<CatalogModel>>
}

/**
 * The recommended tab reads managedApplicationsPaged.
 */
class GetRecommendedApplicationListUseCase(private val catalog: CatalogDataSource) : GetApplicationListUseCase() {
    override fun invoke(pageSize: Int) = catalog.managedApplicationsPaged(pageSize)
}

/**
 * The to-install tab reads catalogApplicationsPaged, the applications not installed.
 */
class GetToInstallApplicationListUseCase(private val catalog: CatalogDataSource) : GetApplicationListUseCase() {
    override fun invoke(pageSize: Int) = catalog.catalogApplicationsPaged(pageSize)
}

/**
 * The to-update tab lists installed applications whose version differs from the catalogue's.
 */
class GetToUpdateApplicationListUseCase(private val catalog: CatalogDataSource) : GetApplicationListUseCase() {
    override fun invoke(pageSize: Int) = catalog.updatableApplicationsPaged(pageSize)
}

/**
 * The up-to-date tab lists applications installed at the catalogue's version.
 */
class GetUpToDateApplicationListUseCase(private val catalog: CatalogDataSource) : GetApplicationListUseCase() {
    override fun invoke(pageSize: Int) = catalog.installedApplicationsPaged(pageSize)
}

/** The search results: the applications whose name matches the query, in the selected categories. */
class GetFilteredApplicationListUseCase(private val catalog: CatalogDataSource) {
    fun execute(query: String?, categories: List<String>, pageSize: Int) =
        catalog.searchApplicationsPaged(query, categories, pageSize)
}

/** The stored catalogue's category labels. */
class GetApplicationsCategoriesListUseCase(private val catalog: CatalogDataSource) {
    fun execute(): Flow<List<String>> = catalog.observeApplications()
}

/** Synchronises the catalogue with its server; the flow ends with the outcome. */
class UpdateApplicationListUseCase(private val catalog: CatalogService) {
    /**
     * Backed by CatalogService, not CatalogDataSource like the other use cases.
     */
    fun execute(): Flow<Resource> = catalog.observeStatus()
}

/** Loading, then success or error, around each change of the stored catalogue. */
class GetApplicationUpdateStatusUseCase(private val catalog: CatalogDataSource) {
    operator fun invoke(): StateFlow<Resource> = catalog.getStatusFlow()
}

/**
 * Returns null when no stored application matches.
 */
class GetCatalogApplicationUseCase(private val catalog: CatalogDataSource) {
    suspend operator fun invoke(bundleId: String?, version: String?) = catalog.findApplication(bundleId, version)
}

class RequestInstallApplicationUseCase(private val catalog: CatalogDataSource) {
    suspend operator fun invoke(application: CatalogModel) = catalog.requestInstall(application)
}

/** Opens an installed application's launcher activity; nothing happens for a package without one. */
class LaunchApplicationUseCase(private val context: Context) {
    operator fun invoke(bundleId: String) {
        // Null for a package that has no launcher activity or is not installed; then nothing is
        // started.
        val intent = context.packageManager.getLaunchIntentForPackage(bundleId) ?: return
        // NEW_TASK is required because context need not be an Activity; without it, starting from
        // such a context throws.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
