package app.navigation

import app.catalog.CatalogStatusUseCase
import app.dataplan.type.TaskStatus
import logging.VerboseLogger
import app.monitoring.GetMonitoringNetworkSettingsUseCase
import app.multiuser.MultiUserStatusUseCase
import app.prefs.AppDataStore
import app.registration.RegistrationStatusUseCase
import com.midevan.clientmdm.domain.models.CatalogStatusModel
import com.midevan.clientmdm.domain.models.MonitoringNetworkModel
import com.midevan.clientmdm.domain.models.MultiUserStatusModel
import com.midevan.clientmdm.domain.models.NavigationStatusModel
import com.midevan.clientmdm.domain.models.RegistrationStatusModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.Dispatchers

/**
 * NavigationStatusProviderImpl is a class that provides the status of the navigation in the app. It
 * has 1 public property:
 * - [navigationStatus] - the current status of the navigation in the app
 *
 *
 * @property getCatalogStatusUseCase - use case to get the catalog status,
 * @param getMultiUserStatusUseCase - use case to get the multi-user status,
 * @param getMonitoringNetworkSettingsUseCase - use case to get the monitoring network settings,
 * @param getRegistrationStatusUseCase - use case to get the registration status,
 * @param onMdmCommandReceivedUseCase - use case to get the commands received from the backend,
 * @property logVerbose - the logger used for verbose messages.
 */
class NavigationStatusProviderImpl(
    private val getCatalogStatusUseCase: CatalogStatusUseCase,
    getMultiUserStatusUseCase: MultiUserStatusUseCase,
    getMonitoringNetworkSettingsUseCase: GetMonitoringNetworkSettingsUseCase,
    getRegistrationStatusUseCase: RegistrationStatusUseCase,
    onMdmCommandReceivedUseCase: OnMdmCommandReceivedUseCase,
    private val logVerbose: VerboseLogger
) : NavigationStatusProvider {

    /**
     * The combined value from onMdmCommandReceivedUseCase is ignored; its only role is to trigger
     * a recompute, so the catalog status, which has no flow here, is re-read each time. Removing
     * it would leave catalog changes unseen until another source emits.
     */
    override val navigationStatus: StateFlow<NavigationStatusModel> =
        combine(
            getRegistrationStatusUseCase.execute(),
            onMdmCommandReceivedUseCase(),
            getMultiUserStatusUseCase.execute(),
            getMonitoringNetworkSettingsUseCase()
        ) { registrationStatus, _, multiUserStatus, monitoringNetworkSettings ->
            createNavigationStatus(
                getCatalogStatusUseCase.execute(),
                multiUserStatus,
                monitoringNetworkSettings,
                registrationStatus
            )
        }.stateIn(
            CoroutineScope(Dispatchers.IO),
            SharingStarted.Eagerly,
            createNavigationStatus(
                getCatalogStatusUseCase.execute(),
                getMultiUserStatusUseCase.execute().value,
                getMonitoringNetworkSettingsUseCase().value,
                getRegistrationStatusUseCase.execute().value
            )
        )

    /**
     * Create a NavigationStatusModel based on the provided parameters
     * @param catalogStatus CatalogStatusModel
     * @param multiUSerModel MultiUserStatusModel
     * @param monitoringNetworkSettings MonitoringNetworkModel
     * @param registrationStatus RegistrationStatusModel
     * @return NavigationStatusModel
     */
    private fun createNavigationStatus(
        catalogStatus: CatalogStatusModel,
        multiUSerModel: MultiUserStatusModel,
        monitoringNetworkSettings: MonitoringNetworkModel,
        registrationStatus: RegistrationStatusModel
    ): NavigationStatusModel {
        logVerbose.log("Updating navigation status")
        // Every other flag except monitoringIsActive is gated on registration, so an unregistered
        // device gets them all false whatever the other sources report.
        val isRegistered = registrationStatus.registrationStatus == TaskStatus.Success
        val isActivatedInManager = isRegistered && catalogStatus.isActivated
        val isOldCatalog = isRegistered && catalogStatus.isOldCatalog
        // Web clips become available from either an activated catalog or the stored web clip list
        // flag, but still only after registration.
        val isWebClipAvailable =
            isRegistered && (catalogStatus.isActivated || AppDataStore.isWebclipListActivated)
        // Unlike the other flags, monitoring is reported active only while the device is not
        // registered.
        val monitoringIsActive = !isRegistered && monitoringNetworkSettings.isActivated
        val monitoringApiEnabled = isRegistered && monitoringNetworkSettings.isTaskEnabled
        val isLogged = isRegistered && multiUSerModel.isLogged
        // The checks run in order of precedence: registration, then activation, then catalog age.
        // An activated old catalog gives OLDCATALOG; an unregistered device always gets ENROLMENT.
        val defaultPage =
            if (!isRegistered) {
                NavigationStatusModel.DefaultPage.ENROLMENT
            } else if (!isActivatedInManager) {
                NavigationStatusModel.DefaultPage.STATUS
            } else if (!isOldCatalog) {
                NavigationStatusModel.DefaultPage.APPLICATIONS
            } else {
                NavigationStatusModel.DefaultPage.OLDCATALOG
            }
        // documents and about are fixed values here and do not depend on any input.
        return NavigationStatusModel(
            defaultPage = defaultPage,
            applications = isActivatedInManager,
            documents = false,
            shortcuts = isWebClipAvailable,
            synchronize = isRegistered,
            logout = isLogged,
            enrolment = !isRegistered,
            status = isRegistered,
            about =
                true,
            networkConfiguration = monitoringIsActive,
            networkUsage = monitoringApiEnabled,
            advanced = isRegistered,
            oldCatalog = isOldCatalog
        )
    }
}
