/*
 * Holds the catalog screen's search query and selected categories as state flows and combines them
 * into a flow of paged application lists. The hasFilter flag is raised only inside that combine
 * and lowered by the init collector and by bindBaseViewModel. refreshApplications drives the
 * loading flag from the update use case's status stream. Clicks either launch an installed,
 * up-to-date application or request its installation. removeCategory depends on
 * updateCategoryStates having run at least once before it.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.catalog.LaunchApplicationUseCase
import app.result.Resource
import app.catalog.GetApplicationsCategoriesListUseCase
import app.catalog.GetFilteredApplicationListUseCase
import app.catalog.RequestInstallApplicationUseCase
import app.catalog.UpdateApplicationListUseCase
import app.ui.list.CategoryState
import com.midevan.clientmdm.domain.models.CatalogModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import state.SearchVisibility

class CatalogViewModel(
    private val updateApplicationListUseCase: UpdateApplicationListUseCase,
    private val getFilteredApplicationListUseCase: GetFilteredApplicationListUseCase,
    getApplicationsCategoriesListUseCase: GetApplicationsCategoriesListUseCase,
    private val launchApplicationUseCase: LaunchApplicationUseCase,
    private val requestInstallApplicationUseCase: RequestInstallApplicationUseCase
) : ViewModel() {

    /**
     * Assigned only in updateCategoryStates. Reading it before that first call throws
     * UninitializedPropertyAccessException, which removeCategory would hit.
     */
    private lateinit var categoriesState: List<CategoryState>

    /**
     * Starts true, so the loading state is shown before the first refresh reports a status.
     */
    private val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()

    private val hasFilterState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val hasFilter: StateFlow<Boolean> = hasFilterState.asStateFlow()

    private val searchQueryState: MutableStateFlow<String> = MutableStateFlow("")
    val searchQuery: StateFlow<String> = searchQueryState.asStateFlow()

    private val selectedCategoriesState: MutableStateFlow<List<CategoryState>> =
        MutableStateFlow(emptyList())
    val selectedCategories: StateFlow<List<CategoryState>> = selectedCategoriesState.asStateFlow()

    /**
     * Every change to the query or the selection yields a new paging flow, built with a page size
     * of 10 and category titles only. For example, query "" with selection [Games] sets hasFilter
     * to true and calls execute("", ["Games"], 10).
     */
    val applicationsFlow: Flow<Flow<PagingData<CatalogModel>>> = combine(
        searchQuery,
        selectedCategories
    ) { query, selected ->
        if (query.isNullOrBlank() == false || selected.isNotEmpty()) {
            hasFilterState.emit(true)
        }
        getFilteredApplicationListUseCase.execute(
            query,
            selected.map { it.title },
            10
        )
    }

    // Splits the ';'-separated category strings into distinct, unselected items.
    val applications: Flow<List<CategoryState>> =
        getApplicationsCategoriesListUseCase.execute().map { categories ->
            categories.asSequence()
                .map { it.split(";") }
                .flatten()
                .filter { it.isNotEmpty() }
                .distinct()
                .map { CategoryState(it, false) }
                .toList()
        }

    /**
     * Lowers hasFilter once the selection becomes empty while the query is blank. This is the
     * counterpart to the combine above, which only ever raises the flag.
     */
    init {
        viewModelScope.launch {
            selectedCategories.collectLatest {
                if (it.isEmpty() && searchQuery.value.isNullOrBlank()) {
                    hasFilterState.emit(false)
                }
            }
        }
    }

    /**
     * Copies a FULL search dialog's message into the query, using "" when it is null. Any other
     * visibility clears the query, and also clears hasFilter when no categories are selected.
     */
    fun bindBaseViewModel(baseViewModel: UserStatusViewModel) {
        viewModelScope.launch {
            baseViewModel.dialogStateFlow.collectLatest {
                if (it.visibility == SearchVisibility.FULL) {
                    searchQueryState.emit(it.message.orEmpty())
                } else {
                    if (selectedCategories.value.isEmpty()) {
                        hasFilterState.emit(false)
                    }
                    searchQueryState.emit("")
                }
            }
        }
    }

    fun onApplicationClicked(application: CatalogModel) {
        // Launches only when the application is installed and its catalog version equals the
        // installed one. An installed version 1 against catalog version 2 goes to the install
        // request instead.
        if (application.isInstalled && application.version == application.installedVersion) {
            launchApplicationUseCase(application.bundleId)
        } else {
            viewModelScope.launch {
                requestInstallApplicationUseCase(application)
            }
        }
    }
    /**
     * Keeps the whole list for removeCategory, but emits only the entries marked selected.
     */
    fun updateCategoryStates(newCategoryStates: List<CategoryState>) {
        categoriesState = newCategoryStates
        val selected = newCategoryStates.filter { it.isSelected }.map { it }
        viewModelScope.launch {
            selectedCategoriesState.emit(selected)
        }
    }

    /**
     * LOADING sets the flag, and both SUCCESS and ERROR clear it. The block runs when the launched
     * job completes, whether it finishes normally, fails or is cancelled.
     */
    fun refreshApplications(block: () -> Unit) {
        viewModelScope.launch {
            updateApplicationListUseCase.execute().collectLatest {
                when (it.status) {
                    Resource.Status.LOADING -> loadingState.update { true }
                    Resource.Status.SUCCESS -> loadingState.update { false }
                    Resource.Status.ERROR -> loadingState.update { false }
                }
            }
        }.invokeOnCompletion { block.invoke() }
    }

    /**
     * Unselects the first entry with a matching title in place, then re-emits the selection. It
     * returns that same mutated list.
     */
    fun removeCategory(removed: CategoryState): List<CategoryState> {
        categoriesState.find { it.title == removed.title }?.isSelected = false
        updateCategoryStates(categoriesState)
        return categoriesState
    }
}
