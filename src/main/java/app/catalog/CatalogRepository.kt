/*
 * Keeps a local catalogue of applications in step with the server and serves it to the UI as paged
 * model flows. synchronizeCatalog fetches the full list and merges it with the stored rows into
 * new, kept and deleted sets, then saves all three in one DAO call. Each page a paging source
 * loads triggers a detail refresh of just those rows by server id. A collector started at
 * construction writes download, install and removal progress from the managed-application
 * repository into the matching rows. Outcomes go to one shared status StateFlow, which
 * handleApiResponse also feeds for some failed calls.
 */
package app.catalog

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.map
import app.catalog.dao.CatalogSynchronizer
import app.devicepolicy.ApplicationRepository
import app.download.MdmApi
import logging.CertificateStore
import logging.ErrorLogger
import logging.ErrorLogger2
import logging.InfoLogger
import logging.VerboseLogger
import app.navigation.NavigationController
import app.navigation.SynchronizeMdmUseCase
import app.devicepolicy.NotificationSender
import app.paging.CatalogPagingSource
import app.result.Resource
import catalog.CatalogService
import notification.ToastNotifier
import app.version.InstalledVersionNameUseCase
import com.midevan.clientmdm.R
import com.midevan.clientmdm.data.dto.entities.CatalogApplicationEntity
import com.midevan.clientmdm.data.dto.entities.CatalogApplicationWithCategories
import com.midevan.clientmdm.data.dto.responses.CatalogApiResponse
import com.midevan.clientmdm.domain.models.ApplicationModel
import com.midevan.clientmdm.domain.models.ApplicationStatusModel
import com.midevan.clientmdm.domain.models.CatalogModel
import com.midevan.clientmdm.domain.models.NavigationStatusModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import mapper.CatalogApplicationMapper
import mapper.CatalogItemResponseMapper
import mapper.CatalogModelEntityMapper

class CatalogRepository(
    private val logVerbose: VerboseLogger,
    private val logInfo: InfoLogger,
    private val logWarning: CertificateStore,
    private val logError: ErrorLogger,
    private val logErrorWithException: ErrorLogger2,
    private val getInstalledApplicationVersionNameUseCase: InstalledVersionNameUseCase,
    private val synchronizeMdmUseCase: SynchronizeMdmUseCase,
    private val showMdmNotificationUseCase: NotificationSender,
    private val showToastUseCase: ToastNotifier,
    private val navigateToPageUseCase: NavigationController,
    private val catalogApi: MdmApi,
    private val catalogApplicationWithCategoriesDao: CatalogSynchronizer,
    private val managedApplicationRepository: ApplicationRepository
) : CatalogDataSource, CatalogService {
    /**
     * Shared status returned by getStatusFlow; it starts as loading. Most writers emit loading
     * before a save and success after it, so observers see each write as a refresh. Failures
     * replace it with an error.
     */
    private val statusFlow = MutableStateFlow(Resource.Companion.loading(null))

    init {
        // Collection starts as soon as the repository is built, so stored rows follow the managed
        // apps without any caller subscribing; the launched job runs on Dispatchers.Default and is
        // not kept in a field.
        CoroutineScope(Dispatchers.Default).launch {
            managedApplicationRepository.getApplicationStatusFlow().collect(ManagedStatusCollector(this@CatalogRepository))
        }
    }

    /**
     * Empties the stored catalogue. It is called after a 401 from any call, and after a 403 from
     * the policy call once the status page is shown, so stale rows are not left on screen.
     */
    suspend fun loadInitialCatalog() {
        catalogApplicationWithCategoriesDao.deleteAll()
        logInfo.log(R.string.catalog_error_no_service_initial_catalog)
    }

    companion object {
        // matches a quoted integer or decimal number
        private val QUOTED_NUMBER_PATTERN = Regex("^'[+-]?([0-9]*[.])?[0-9]+(e[+-]?[0-9]+)?'$")
    }

    /**
     * Builds a Pager without placeholders and maps each loaded entity to a CatalogModel. The
     * source is passed as a factory so Paging can create a fresh source each time the old one is
     * invalidated.
     */
    private fun createPager(
        pageSize: Int,
        pagingSourceFactory: () -> PagingSource<Int, CatalogApplicationWithCategories>
    ): Flow<PagingData<CatalogModel>> {
        return Pager(
            config = PagingConfig(pageSize = pageSize, enablePlaceholders = false),
            pagingSourceFactory = pagingSourceFactory
        ).flow
            .map { pagingData -> pagingData.map { CatalogApplicationMapper.INSTANCE.toCatalogModel(it) } }
    }

    /**
     * Each of these sources turns a page index into a row offset, so page 2 of size 20 reads from
     * offset 40. Its update lambda sends the loaded rows to the server-id refresh.
     */
    private fun createPagerForQuery(query: String?) = CatalogPagingSource(
        updateDetails = { list -> refreshApplicationsByServerIds(list) },
        fetchPage = { page, size -> catalogApplicationWithCategoriesDao.loadPageByQuery(query, size, page * size) }
    )

    private fun createPagerForQueryAndCategories(query: String?, categories: List<String>) = CatalogPagingSource(
        updateDetails = { list -> refreshApplicationsByServerIds(list) },
        fetchPage = { page, size -> catalogApplicationWithCategoriesDao.loadPageByCategoryAndText(query, categories, size, page * size) }
    )

    private fun createPagerForManagedApps() = CatalogPagingSource(
        updateDetails = { list -> refreshApplicationsByServerIds(list) },
        fetchPage = { page, size -> catalogApplicationWithCategoriesDao.loadPageManaged(size, page * size) }
    )

    private fun createPagerForUpdates() = CatalogPagingSource(
        updateDetails = { list -> refreshApplicationsByServerIds(list) },
        fetchPage = { page, size -> catalogApplicationWithCategoriesDao.loadPageUpdates(size, page * size) }
    )

    private fun createPagerForInstalled() = CatalogPagingSource(
        updateDetails = { list -> refreshApplicationsByServerIds(list) },
        fetchPage = { page, size -> catalogApplicationWithCategoriesDao.loadPageInstalled(size, page * size) }
    )

    private fun createPagerForCatalog() = CatalogPagingSource(
        updateDetails = { list -> refreshApplicationsByServerIds(list) },
        fetchPage = { page, size -> catalogApplicationWithCategoriesDao.loadPageApplications(size, page * size) }
    )

    /**
     * Returns whether the merge found new applications. A rejected response returns false after an
     * error is emitted. An exception is logged and emitted as an error, and the flag as computed
     * so far is returned.
     */
    override suspend fun synchronizeCatalog(): Boolean {
        var changed = false

        logInfo.log(R.string.catalog_info_sync_started)
        statusFlow.emit(Resource.Companion.loading(null))

        try {
            val response = catalogApi.getPolicy()
            // handleApiResponse returns true for any code outside 200..299 and has already logged,
            // shown a toast or navigated. On a 403 this method also opens the status page and
            // clears the stored catalogue before emitting the error.
            if (handleApiResponse(response)) {
                if (response.code == 403) {
                    navigateToPageUseCase.navigateToDefaultPage(NavigationStatusModel.DefaultPage.STATUS)
                    loadInitialCatalog()
                }
                statusFlow.emit(Resource.Companion.errorWithText("CatalogAppRepo: Error ${response.code}", null))
                return false
            }

            val responseData = response.data
            // A null body counts as zero applications. In that case every stored row ends up in
            // the deleted list.
            val responseCount = responseData?.size ?: 0
            logInfo.log(R.string.catalog_info_synced, responseCount)

            val serverApplications = mutableListOf<CatalogApplicationWithCategories>()
            responseData?.forEach {
                // Each item is mapped to a model and then to the entity type, so it can be
                // compared field by field with the stored rows.
                serverApplications.add(CatalogModelEntityMapper.INSTANCE.toEntity(CatalogItemResponseMapper.INSTANCE.toCatalogModel(it)))
            }
            val existingApplications = catalogApplicationWithCategoriesDao.applicationDao.getAll()

            val newApplications = mutableListOf<CatalogApplicationWithCategories>()
            val modifiedApplications = mutableListOf<CatalogApplicationWithCategories>()
            for (received in serverApplications) {
                // strip the quotes around a quoted numeric version
                if (received.version.matches(QUOTED_NUMBER_PATTERN)) received.version = received.version.substring(1, received.version.length - 1)

                // A null or empty installed version name means the package is not on the device.
                received.installedVersion = getInstalledApplicationVersionNameUseCase.execute(received.bundleId).orEmpty()
                received.isInstalled = received.installedVersion.isNotEmpty()
                // Only internal apps ask the managed repository whether a change is in progress,
                // and only when the APK format is supported. Every other row starts as not being
                // modified.
                received.isBeingModified = if (received.type == CatalogModel.Type.InternalApp && managedApplicationRepository.isFormatSupported(true, ApplicationModel.Format.APK)) {
                    managedApplicationRepository.fetchApplicationDetails(received.bundleId, received.version)
                } else false

                // Rows match on bundle id and version together. A new version of a known app
                // therefore never matches its older stored row.
                val cached = existingApplications.find { existing ->
                    existing.bundleId == received.bundleId && existing.version == received.version
                }

                // A match whose update date, version and new, updated and recommended flags are
                // all equal keeps the stored id, icon, error and user flags. Anything else,
                // including no match at all, goes to the new list marked as needing an update.
                if (received.updateDate == cached?.updateDate && cached != null &&
                    received.version == cached.version &&
                    received.isNew == cached.isNew &&
                    received.isUpdated == cached.isUpdated &&
                    received.isRecommended == cached.isRecommended
                ) {
                    received.id = cached.id
                    received.icon = cached.icon
                    received.error = cached.error
                    received.isUpdateNeeded = cached.isUpdateNeeded
                    received.isModificationRequestedByUser = cached.isModificationRequestedByUser

                    modifiedApplications.add(received)
                    if (received.updateDate != cached.updateDate || received.version != cached.version) {
                        changed = true
                    }

                } else {
                    // Example: the server sends version 2.0 of an app whose stored 2.0 row has
                    // another update date. The server row lands here, and the stored row is not
                    // deleted because its bundle id and version are still offered.
                    received.isUpdateNeeded = true
                    newApplications.add(received)
                }
            }

            val deletedApplications = mutableListOf<CatalogApplicationEntity>()
            // A stored row is deleted when no server row has its bundle id and version. For
            // example, stored 1.0 against a server offering 1.1 puts 1.0 here and 1.1 in the new
            // list.
            for (cached in existingApplications) {
                if (serverApplications.find { received ->
                        received.bundleId == cached.bundleId && received.version == cached.version
                    } == null
                ) deletedApplications.add(cached)
            }

            // Only new rows set the changed flag. Kept rows or deleted rows on their own leave it
            // false.
            if (newApplications.isNotEmpty()) {
                logInfo.log(R.string.catalog_info_sync_found_new_applications, newApplications.size)
                changed = true
            }
            if (modifiedApplications.isNotEmpty()) {
                logInfo.log(R.string.catalog_info_sync_found_modified_applications, modifiedApplications.size)
            }
            if (deletedApplications.isNotEmpty()) logInfo.log(R.string.catalog_info_sync_found_deleted_applications, deletedApplications.size)

            // This single call is the only write of the merge. An exception anywhere above it
            // leaves the stored catalogue as it was.
            catalogApplicationWithCategoriesDao.saveAll(newApplications, modifiedApplications, deletedApplications)
            statusFlow.emit(Resource.Companion.success(true))

        } catch (ex: Exception) {
            logErrorWithException.log(R.string.catalog_error_sync_failed, ex)
            // The error status carries an empty text plus the exception, unlike the coded messages
            // emitted for bad responses.
            statusFlow.emit(Resource.Companion.errorWithText("", ex))
        }
        return changed
    }

    /** One synchronisation: loading, then whether the catalogue changed, or the failure it met. */
    override fun observeStatus(): Flow<Resource> = flow {
        emit(Resource.Companion.loading(null))
        val changed = synchronizeCatalog()
        emit(statusFlow.value.takeIf { it.status == Resource.Status.ERROR } ?: Resource.Companion.success(changed))
    }

    override fun hasCachedCatalog(): Boolean {
        return catalogApi.isConnected()
    }

    override fun installedApplicationsPaged(pageSize: Int): Flow<PagingData<CatalogModel>> {
        return createPager(pageSize) { createPagerForInstalled() }
    }

    override fun updatableApplicationsPaged(pageSize: Int): Flow<PagingData<CatalogModel>> {
        return createPager(pageSize) { createPagerForUpdates() }
    }

    override fun searchApplicationsPaged(query: String?, categories: List<String>, pageSize: Int): Flow<PagingData<CatalogModel>> {
        // A category list holding only empty strings, such as [""], falls back to the text-only
        // query.
        return if (categories.any { it.isNotEmpty() }) {
            createPager(pageSize) { createPagerForQueryAndCategories(query, categories) }
        } else {
            createPager(pageSize) { createPagerForQuery(query) }
        }
    }

    override fun managedApplicationsPaged(pageSize: Int): Flow<PagingData<CatalogModel>> {
        return createPager(pageSize) { createPagerForManagedApps() }
    }

    override fun catalogApplicationsPaged(pageSize: Int): Flow<PagingData<CatalogModel>> {
        return createPager(pageSize) { createPagerForCatalog() }
    }

    override fun getStatusFlow(): StateFlow<Resource> {
        return statusFlow
    }

    /**
     * Runs for every loaded page. It asks the server for current details of just those rows and
     * saves them again, carrying over the local user-request flag and error. An empty page returns
     * before any log line or network call.
     */
    private suspend fun refreshApplicationsByServerIds(list: List<CatalogApplicationWithCategories>) {
        val serverIds = list.map { it.serverId }
        // The joined bundle ids are used only in the log message.
        val bundleIds = list.joinToString(separator = ", ") { it.bundleId }
        try {
            if (serverIds.isEmpty()) {
                return
            }

            logInfo.log(R.string.catalog_info_sync_details_get_started, bundleIds)
            val response = catalogApi.uploadLogs(serverIds)

            // On a 403 a full synchronizeCatalog runs, and its own policy call decides whether the
            // catalogue is cleared. Every rejected response stops the refresh without saving.
            if (handleApiResponse(response)) {
                if (response.code == 403) {
                    synchronizeCatalog()
                }
                return
            }

            val responseData = response.data
            // A null or empty body leaves the page's rows untouched.
            if (responseData.isNullOrEmpty()) {
                return
            }

            val serverApplications = mutableListOf<CatalogApplicationWithCategories>()
            responseData.forEach {
                val model = CatalogItemResponseMapper.INSTANCE.toCatalogModel(it)
                // The stored row is read only to carry over its user-request flag and error.
                // Without one, these default to false and null.
                val cached = catalogApplicationWithCategoriesDao.findApplication(model.bundleId, model.version)
                val entity = CatalogModelEntityMapper.INSTANCE.toEntity(model)
                // strip the quotes around a quoted numeric version
                if (entity.version.matches(QUOTED_NUMBER_PATTERN)) {
                    entity.version = entity.version.substring(1, entity.version.length - 1)
                }
                entity.installedVersion = getInstalledApplicationVersionNameUseCase.execute(entity.bundleId).orEmpty()
                entity.isInstalled = entity.installedVersion.isNotEmpty()
                entity.isBeingModified =
                    if (entity.type == CatalogModel.Type.InternalApp && managedApplicationRepository.isFormatSupported(true, ApplicationModel.Format.APK)) {
                        managedApplicationRepository.fetchApplicationDetails(entity.bundleId, entity.version)
                    } else false
                // Rows refreshed here are marked as not needing an update, unlike the new rows
                // from synchronizeCatalog.
                entity.isUpdateNeeded = false
                entity.isModificationRequestedByUser = cached?.isModificationRequestedByUser ?: false
                entity.error = cached?.error
                serverApplications.add(entity)
            }

            catalogApplicationWithCategoriesDao.saveApplications(serverApplications)
        } catch (ex: Exception) {
            logErrorWithException.log(R.string.catalog_error_sync_details_failed, ex)
            statusFlow.emit(Resource.Companion.errorWithText("", ex))
        }
    }

    /**
     * Returns true when the response must not be used. Example: 404 falls in 400..599 and reaches
     * the inner else, which logs a warning, shows a toast with 404 and returns true. 204 returns
     * false with no side effect. Codes such as 0 or 600 reach the last branch, which emits an
     * error status. Apart from that branch and -1, the caller decides what to emit.
     */
    private suspend fun handleApiResponse(response: CatalogApiResponse): Boolean {
        val hasError: Boolean
        when (response.code) {
            -1 -> {
                logWarning.log(R.string.catalog_warning_service_unavailable)
                showToastUseCase.show(R.string.catalog_error_toast_service_unavailable)
                navigateToPageUseCase.navigateToDefaultPage(NavigationStatusModel.DefaultPage.STATUS)
                statusFlow.emit(Resource.Companion.errorWithText("CatalogAppRepo: Error no service", null))
                hasError = true
            }
            -2 -> {
                logInfo.log(R.string.catalog_info_access_blocked)
                hasError = true
            }
            in 100..199 -> {
                logWarning.log(R.string.catalog_warning_service_call_error)
                hasError = true
            }
            in 200..299 -> {
                hasError = false
            }
            in 300..399 -> {
                logWarning.log(R.string.catalog_warning_service_call_error)
                hasError = true
            }
            in 400..599 -> {
                hasError = true
                when (response.code) {
                    400 -> {
                        logError.log(R.string.catalog_error_service_call_failed)
                        showToastUseCase.show(R.string.catalog_error_toast_service_call_failed, response.code)
                    }
                    401 -> {
                        logWarning.log(R.string.catalog_warning_invalid_token)
                        navigateToPageUseCase.navigateToDefaultPage(NavigationStatusModel.DefaultPage.STATUS)
                        // A rejected token also clears the stored catalogue, after the status page
                        // is opened and before the toast.
                        loadInitialCatalog()
                        showToastUseCase.show(R.string.catalog_error_toast_invalid_token)
                    }
                    403 -> {
                        logWarning.log(R.string.catalog_warning_token_changed)
                        showToastUseCase.show(R.string.catalog_warning_toast_token_changed)
                    }
                    else -> {
                        logWarning.log(R.string.catalog_warning_service_call_error)
                        showToastUseCase.show(R.string.catalog_error_toast_service_call_failed, response.code)
                    }
                }
            }
            else -> {
                logError.log(R.string.catalog_error_unknown, response.code)
                statusFlow.emit(Resource.Companion.errorWithText("CatalogAppRepo: Error ${response.code}", null))
                hasError = true
            }
        }

        return hasError
    }

    /**
     * Null ids are looked up as empty strings; no matching row gives null.
     */
    override suspend fun findApplication(bundleId: String?, version: String?): CatalogModel? {
        val entity = catalogApplicationWithCategoriesDao.findApplication(bundleId.orEmpty(), version.orEmpty())
        return if (entity != null) {
            CatalogApplicationMapper.INSTANCE.toCatalogModel(entity)
        } else null
    }

    /**
     * Reports the request to the server first, and marks the row only after a 2xx answer. A 403
     * resynchronises the catalogue and every other rejection just returns. Exceptions are logged
     * and emitted as an error status.
     */
    override suspend fun requestInstall(model: CatalogModel) {
        try {
            val response = catalogApi.sendReport(model.serverId)
            if (handleApiResponse(response)) {
                if (response.code == 403) {
                    synchronizeCatalog()
                }
                return
            }

            logInfo.log(R.string.catalog_info_installation_started, model.bundleId)
            val applicationEntity = CatalogModelEntityMapper.INSTANCE.toEntity(model)
            // The busy flag is set only when the APK format is supported for this app's type. The
            // user-request flag is set in every case.
            if (managedApplicationRepository.isFormatSupported(model.type == CatalogModel.Type.InternalApp, ApplicationModel.Format.APK)) applicationEntity.isBeingModified = true
            applicationEntity.isModificationRequestedByUser = true

            statusFlow.emit(Resource.Companion.loading(null))
            catalogApplicationWithCategoriesDao.saveApplication(applicationEntity)
            statusFlow.emit(Resource.Companion.success(true))

            // The MDM sync starts only after the requested state is saved.
            synchronizeMdmUseCase()

        } catch (ex: Exception) {
            logErrorWithException.log(R.string.catalog_error_installation_failed, ex)
            statusFlow.emit(Resource.Companion.errorWithText("", ex))
        }
    }

    override fun observeApplications(): Flow<List<String>> {
        return catalogApplicationWithCategoriesDao.observeCategoryLabels()
    }

    /**
     * Used for a finished download. It only clears the stored error and leaves the busy flags for
     * the install step.
     */
    private suspend fun clearErrorAndSave(application: CatalogApplicationWithCategories) {
        application.error = null
        statusFlow.emit(Resource.Companion.loading(null))
        catalogApplicationWithCategoriesDao.saveApplication(application)
        statusFlow.emit(Resource.Companion.success(true))
    }

    /**
     * The installed version is read again from the device. isInstalled becomes true only when the
     * error is null or empty; otherwise it keeps its stored value.
     */
    private suspend fun applyInstallResult(application: CatalogApplicationWithCategories, error: String? = null) {
        application.installedVersion = getInstalledApplicationVersionNameUseCase.execute(application.bundleId).orEmpty()
        application.isBeingModified = false
        application.isModificationRequestedByUser = false
        application.error = error
        if (error.isNullOrEmpty()) application.isInstalled = true

        statusFlow.emit(Resource.Companion.loading(null))
        catalogApplicationWithCategoriesDao.saveApplication(application)
        statusFlow.emit(Resource.Companion.success(true))
    }

    /**
     * On success the row becomes not installed; with an error it keeps its stored installed state
     * and records the error.
     */
    private suspend fun applyUninstallResult(application: CatalogApplicationWithCategories, error: String?) {
        application.installedVersion = getInstalledApplicationVersionNameUseCase.execute(application.bundleId).orEmpty()
        application.error = error
        if (error.isNullOrEmpty()) application.isInstalled = false

        statusFlow.emit(Resource.Companion.loading(null))
        catalogApplicationWithCategoriesDao.saveApplication(application)
        statusFlow.emit(Resource.Companion.success(true))
    }

    /**
     * The busy flag is set only when the APK format is supported for the row's type; otherwise it
     * keeps its stored value. Any earlier error is cleared in both cases.
     */
    private suspend fun startModification(application: CatalogApplicationWithCategories) {
        if (managedApplicationRepository.isFormatSupported(application.type == CatalogModel.Type.InternalApp, ApplicationModel.Format.APK)) application.isBeingModified = true

        application.error = null
        statusFlow.emit(Resource.Companion.loading(null))
        catalogApplicationWithCategoriesDao.saveApplication(application)
        statusFlow.emit(Resource.Companion.success(true))
    }

    /**
     * Used when a download fails. Both flags are cleared and the given error, which may be null,
     * is stored.
     */
    private suspend fun finishModification(application: CatalogApplicationWithCategories, error: String?) {
        application.isBeingModified = false
        application.isModificationRequestedByUser = false
        application.error = error

        statusFlow.emit(Resource.Companion.loading(null))
        catalogApplicationWithCategoriesDao.saveApplication(application)
        statusFlow.emit(Resource.Companion.success(true))
    }

    // Loads the catalog page by page; every loaded page is handed to onPageLoaded
    // and the entities are mapped to catalog models.
    private fun pagedApplications(
        onPageLoaded: suspend (List<CatalogApplicationWithCategories>) -> Unit,
        loadPage: suspend (page: Int, pageSize: Int) -> List<CatalogApplicationWithCategories>,
    ) = catalogPagingFlow(loadPage, onPageLoaded)
        .map { pagingData ->
            pagingData.map { CatalogApplicationMapper.INSTANCE.toCatalogModel(it) }
        }

    fun searchApplications(query: String) =
        pagedApplications(::updateApplicationDetails) { page, pageSize ->
            catalogApplicationWithCategoriesDao.loadPageByQuery(query, pageSize, page * pageSize)
        }

    /**
     * Narrows the search to the given category labels in the DAO query.
     */
    fun searchApplicationsInCategories(query: String, categories: List<String>) =
        pagedApplications(::updateApplicationDetails) { page, pageSize ->
            catalogApplicationWithCategoriesDao.loadPageByCategoryAndText(query, categories, pageSize, page * pageSize)
        }

    /**
     * Reads through the text query with an empty string, whereas getNotInstalledApplications reads
     * loadPageApplications.
     */
    fun getApplications() =
        pagedApplications(::updateApplicationDetails) { page, pageSize ->
            catalogApplicationWithCategoriesDao.loadPageByQuery("", pageSize, page * pageSize)
        }

    fun getInstalledApplications() =
        pagedApplications(::updateApplicationDetails) { page, pageSize ->
            catalogApplicationWithCategoriesDao.loadPageInstalled(pageSize, page * pageSize)
        }

    fun getApplicationsWithUpdates() =
        pagedApplications(::updateApplicationDetails) { page, pageSize ->
            catalogApplicationWithCategoriesDao.loadPageUpdates(pageSize, page * pageSize)
        }

    fun getNotInstalledApplications() =
        pagedApplications(::updateApplicationDetails) { page, pageSize ->
            catalogApplicationWithCategoriesDao.loadPageApplications(pageSize, page * pageSize)
        }

    /**
     * Lets the paged builders pass a function reference that sends each loaded page to the
     * server-id refresh.
     */
    private suspend fun updateApplicationDetails(applications: List<CatalogApplicationWithCategories>) {
        refreshApplicationsByServerIds(applications)
    }

    /**
     * Follows the managed applications' install and removal statuses into the stored catalogue
     * row of the same package (and version, when the status carries one).
     */
    private class ManagedStatusCollector(private val repository: CatalogRepository) : FlowCollector<ApplicationStatusModel> {
        override suspend fun emit(value: ApplicationStatusModel) {
            // A status for a package that has no stored row is ignored.
            val application = repository.catalogApplicationWithCategoriesDao.findApplication(
                value.application.packageName,
                value.application.versionName.ifEmpty { "%" },
            ) ?: return
            // Progress states mark the row busy, a finished download only clears the error, and
            // end states record the result together with any error.
            when (value.state) {
                ApplicationStatusModel.State.DOWNLOADING,
                ApplicationStatusModel.State.INSTALLING,
                ApplicationStatusModel.State.REMOVING -> repository.startModification(application)
                ApplicationStatusModel.State.DOWNLOADED -> repository.clearErrorAndSave(application)
                ApplicationStatusModel.State.DOWNLOAD_ERROR -> repository.finishModification(application, value.error)
                ApplicationStatusModel.State.INSTALLED,
                ApplicationStatusModel.State.INSTALL_ERROR -> repository.applyInstallResult(application, value.error)
                ApplicationStatusModel.State.REMOVED,
                ApplicationStatusModel.State.REMOVE_ERROR -> repository.applyUninstallResult(application, value.error)
            }
        }
    }
}
