package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.catalog.GetApplicationListUseCase
import app.catalog.GetApplicationUpdateStatusUseCase
import app.catalog.LaunchApplicationUseCase
import app.catalog.RequestInstallApplicationUseCase
import com.midevan.clientmdm.domain.models.CatalogModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * ViewModel for the application catalog.
 *
 * @property getApplicationListUseCase fetches the paged application list
 * @property getApplicationUpdateStatusUseCase provides the application update status
 * @property launchApplicationUseCase launches an installed application
 * @property requestInstallApplicationUseCase requests the installation of an application
 */
abstract class AppCatalogViewModel(private val getApplicationListUseCase: GetApplicationListUseCase, private val getApplicationUpdateStatusUseCase: GetApplicationUpdateStatusUseCase, private val launchApplicationUseCase: LaunchApplicationUseCase, private val requestInstallApplicationUseCase: RequestInstallApplicationUseCase) : ViewModel() {
    /**
     * Returns a flow of paged catalog data for [position], cached in the view model scope.
     *
     * @param position the index passed to the list use case
     * @return flow of [PagingData] for [CatalogModel]
     */
    fun getApplications(position: Int): Flow<PagingData<CatalogModel>> {
        val loadedList = getApplicationListUseCase.invoke(position)
        // Caching in viewModelScope lets collectors share one loaded page set and keeps it across
        // recollection, but each call builds a new cached flow, so callers should hold the
        // returned flow rather than call again.
        return loadedList.cachedIn(viewModelScope)
    }

    /**
     * A getter, so every read invokes the use case anew instead of reusing one value.
     */
    val updateStatus get() = getApplicationUpdateStatusUseCase.invoke()
    fun installApplication(application: CatalogModel) {
        // Launch only when installed and the catalog version equals the installed one; a missing
        // install or any version mismatch goes to the install request instead.
        if (application.isInstalled && application.version == application.installedVersion) {
            launchApplicationUseCase.invoke(application.bundleId)
        } else {
            viewModelScope.launch {
                requestInstallApplicationUseCase.invoke(application)
            }
        }
    }
}
