/*
 * Wraps a Pager over the stored catalogue rows and exposes its flow.
 */
package app.catalog

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.paging.CatalogPagingSource
import com.midevan.clientmdm.data.dto.entities.CatalogApplicationWithCategories
import kotlinx.coroutines.flow.Flow

/** Pages of ten stored catalogue rows; loadPage gets the page number and size. */
fun catalogPagingFlow(
    loadPage: suspend (page: Int, pageSize: Int) -> List<CatalogApplicationWithCategories>,
    onPageLoaded: suspend (List<CatalogApplicationWithCategories>) -> Unit,
): Flow<PagingData<CatalogApplicationWithCategories>> =
    Pager(PagingConfig(pageSize = 10, enablePlaceholders = false)) {
        // Pager calls this factory for each new generation, for example after invalidation. The
        // source takes the callback first and the loader second.
        CatalogPagingSource(onPageLoaded, loadPage)
    }.flow
