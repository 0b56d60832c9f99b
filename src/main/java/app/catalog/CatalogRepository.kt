package app.catalog

import androidx.paging.map
import com.midevan.clientmdm.data.dto.entities.CatalogApplicationWithCategories
import dao.CatalogDao
import kotlinx.coroutines.flow.map
import mapper.CatalogApplicationMapper

/**
 * Exposes each catalog query as a paged flow of mapped models.
 */
class CatalogRepository(
    private val catalogDao: CatalogDao,
) {

    // Loads the catalog page by page; every loaded page is handed to onPageLoaded
    // and the entities are mapped to catalog models.
    private fun pagedApplications(
        onPageLoaded: suspend (List<CatalogApplicationWithCategories>) -> Unit,
        loadPage: suspend (page: Int, pageSize: Int) -> List<CatalogApplicationWithCategories>,
    ) = catalogPagingFlow(loadPage, onPageLoaded)
        .map { pagingData ->
            pagingData.map { CatalogApplicationMapper.map(it) }
        }

    /**
     * Each query stores the details of every page it loads through updateApplicationDetails before
     * that page is mapped.
     */
    fun searchApplications(query: String) =
        pagedApplications(::updateApplicationDetails) { page, pageSize ->
            catalogDao.searchApplications(page, pageSize, query)
        }

    /**
     * Narrows the search to the given category ids in the DAO query.
     */
    fun searchApplicationsInCategories(query: String, categoryIds: List<Long>) =
        pagedApplications(::updateApplicationDetails) { page, pageSize ->
            catalogDao.searchApplicationsInCategories(page, pageSize, query, categoryIds)
        }

    fun getApplications() =
        pagedApplications(::updateApplicationDetails) { page, pageSize ->
            catalogDao.getApplications(page, pageSize)
        }

    fun getInstalledApplications() =
        pagedApplications(::updateApplicationDetails) { page, pageSize ->
            catalogDao.getInstalledApplications(page, pageSize)
        }

    fun getApplicationsWithUpdates() =
        pagedApplications(::updateApplicationDetails) { page, pageSize ->
            catalogDao.getApplicationsWithUpdates(page, pageSize)
        }

    fun getNotInstalledApplications() =
        pagedApplications(::updateApplicationDetails) { page, pageSize ->
            catalogDao.getNotInstalledApplications(page, pageSize)
        }

    /**
     * Receives the raw entities of one page, before mapping, so the details are written in their
     * stored form.
     */
    private suspend fun updateApplicationDetails(applications: List<CatalogApplicationWithCategories>) {
        catalogDao.updateApplicationDetails(applications)
    }
}
