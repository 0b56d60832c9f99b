package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.midevan.clientmdm.data.dto.entities.CatalogApplicationWithCategories

/**
 * Pages of stored catalogue rows: fetchPage gets the page number and its size, and each loaded
 * page goes to updateDetails before it is shown. The key is the offset of the page's first row.
 */
class CatalogPagingSource(
    private val updateDetails: suspend (List<CatalogApplicationWithCategories>) -> Unit,
    private val fetchPage: suspend (page: Int, size: Int) -> List<CatalogApplicationWithCategories>,
) : PagingSource<Int, CatalogApplicationWithCategories>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CatalogApplicationWithCategories> {
        // A null key is the first load, which starts at row 0.
        val offset = params.key ?: 0
        return try {
            // The page number comes from the offset: offset 40 with loadSize 20 fetches page 2.
            // Paging may use a larger first load (0 with size 60, nextKey 60), and later pages of
            // 20 then ask for page 3.
            val items = fetchPage(offset / params.loadSize, params.loadSize)
            updateDetails(items)
            // Loads only go forward; no page before this one is ever requested.
            LoadResult.Page(
                data = items,
                prevKey = null,
                nextKey = if (items.size < params.loadSize) null else offset + items.size,
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * A null refresh key makes a refresh start again from the first row.
     */
    override fun getRefreshKey(state: PagingState<Int, CatalogApplicationWithCategories>): Int? = null
}
