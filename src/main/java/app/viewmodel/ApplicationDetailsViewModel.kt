/*
 * Holds one catalog application for a details screen as a StateFlow, seeded with the model passed
 * at construction through Dagger assisted injection. It derives the primary action and a status
 * string resource from that state. The framework builds it through Factory, which hands the given
 * model to the assisted factory. Each successful update status reloads the application and
 * replaces the state, so installOrLaunch and getStatusTextRes read the latest emitted value.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.catalog.GetApplicationUpdateStatusUseCase
import app.catalog.GetCatalogApplicationUseCase
import app.catalog.RequestInstallApplicationUseCase
import app.catalog.LaunchApplicationUseCase
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.CatalogModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

open class ApplicationDetailsViewModel @AssistedInject constructor(
    @Assisted catalogApplication: CatalogModel,
    private val getCatalogApplicationUseCase: GetCatalogApplicationUseCase,
    private val getApplicationUpdateStatusUseCase: GetApplicationUpdateStatusUseCase,
    private val launchApplicationUseCase: LaunchApplicationUseCase,
    private val requestInstallApplicationUseCase: RequestInstallApplicationUseCase
) : ViewModel() {
    /**
     * Starts as the constructor's model; only the init collector replaces it, and readers see it
     * read-only through catalogApplicationFlow.
     */
    private val _catalogAppState = MutableStateFlow(catalogApplication)
    val catalogApplicationFlow: StateFlow<CatalogModel>
        get() = _catalogAppState.asStateFlow()

    /**
     * Dagger generates the implementation; create supplies the runtime model that the injector
     * cannot provide.
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(catalogApplication: CatalogModel): ApplicationDetailsViewModel
    }

    class Factory(
        private val assistedFactory: AssistedFactory,
        private val catalogApplication: CatalogModel
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored: this always builds an ApplicationDetailsViewModel and casts
            // it unchecked to T.
            return assistedFactory.create(catalogApplication) as T
        }
    }

    /**
     * Launches the app only when it is installed at exactly the catalog version; otherwise,
     * including an installed but different version, installation is requested asynchronously in
     * viewModelScope.
     */
    fun installOrLaunch() {
        val catalogApplication = catalogApplicationFlow.value
        if (catalogApplication.isInstalled && catalogApplication.version == catalogApplication.installedVersion) {
            launchApplicationUseCase(catalogApplication.bundleId)
            return
        }

        viewModelScope.launch {
            requestInstallApplicationUseCase.invoke(catalogApplication)
        }
    }

    /**
     * Internal apps report an in-progress change first, with its direction taken from isInstalled;
     * then a non-empty error marks the app broken, and otherwise the versions decide. For example,
     * installed with version "2.0", installedVersion "1.0" and no error gives the update-available
     * text. Public apps skip those first checks, and other types throw.
     */
    fun getStatusTextRes(): Int {
        val application = catalogApplicationFlow.value
        when (application.type) {
            CatalogModel.Type.InternalApp -> when {
                application.isBeingModified && !application.isInstalled -> {
                    return R.string.application_installation_message_text
                }
                application.isBeingModified && application.isInstalled -> {
                    return R.string.application_uninstallation_message_text
                }
                else -> {
                    val error = application.error

                    if (!error.isNullOrEmpty()) {
                        return R.string.application_broken_message_text
                    }

                    return when {
                        // An empty catalog version counts as installable even when the app is
                        // installed.
                        !application.isInstalled || application.version.isEmpty() -> R.string.application_available_for_install_message_text
                        application.version == application.installedVersion -> R.string.application_installed_message_text
                        else -> R.string.application_update_available_text
                    }
                }
            }
            CatalogModel.Type.PublicApp -> {
                val error = application.error
                if (!error.isNullOrEmpty()) {
                    return R.string.application_broken_message_text
                }

                return when {
                    !application.isInstalled -> R.string.application_available_for_install_message_text
                    application.version == application.installedVersion -> R.string.application_installed_message_text
                    else -> R.string.application_update_available_text
                }
            }
            else -> {
                throw IllegalArgumentException("Catalog model is a DOCUMENT in an APPLICATION details!")
            }
        }
    }

    /**
     * Reloads use the bundleId and version of the model given at construction, not of the latest
     * state; a null lookup leaves the state unchanged.
     */
    init {
        // Refresh the shown application whenever an update status reports success
        viewModelScope.launch {
            getApplicationUpdateStatusUseCase.invoke().collect { status ->
                if (status.isSuccess) {
                    getCatalogApplicationUseCase.invoke(catalogApplication.bundleId, catalogApplication.version)
                        ?.let { application ->
                            _catalogAppState.emit(application)
                        }
                }
            }
        }
    }
}
