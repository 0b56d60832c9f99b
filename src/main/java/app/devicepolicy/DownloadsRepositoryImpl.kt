/*
 * Keeps a stored table of download requests and sends each one to one of two backends: an
 * HTTP-request backend or a DownloadManager backend, picked from the current download settings.
 * enqueue replaces any earlier row for the same remote URI, starts the download on the selected
 * backend, and stores the returned id with the method it came from. Cancel, delete and status
 * checks pick the backend from the stored row, not from the current setting. Completion events
 * from both backends are matched to rows by URI, then either re-enqueued under the retry policy or
 * re-emitted on a shared flow. Construction starts three IO coroutines that share the mutable
 * downloadApi field.
 */
package app.devicepolicy

import android.content.Context
import app.catalog.dao.DownloadRequestDao
import app.download.DownloadController
import app.download.DownloadRepository
import app.download.LocalDownloadRepository
import logging.LogDebug
import logging.VerboseLogger
import com.midevan.clientmdm.domain.enums.DownloadMethod
import app.core.Message
import com.midevan.clientmdm.R
import com.midevan.clientmdm.data.dto.entities.DownloadRequestEntity
import com.midevan.clientmdm.domain.models.DownloadRequestModel
import com.midevan.clientmdm.domain.models.DownloadResponseModel
import com.midevan.clientmdm.domain.models.DownloadSettingsModel
import push.download.DownloadRetryPolicy
import push.download.SettingsFlowProvider
import unnamed.DownloadRequestRefreshWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.merge

internal class DownloadsRepositoryImpl(
    private val context: Context,
    private val downloadRequestDao: DownloadRequestDao,
    private val downloadManagerDownloadApi: LocalDownloadRepository,
    private val getDownloadSettings: SettingsFlowProvider,
    private val httpRequestDownloadApi: DownloadController,
    private val logDebug: LogDebug,
    private val logVerbose: VerboseLogger,
    private val shouldRetryDownload: DownloadRetryPolicy
): WorkScheduler {
    /**
     * This is the backend for new enqueue calls. It is set in init and by the settings collector
     * on an IO coroutine, and enqueue reads it once per call.
     */
    private var downloadApi: DownloadRepository

    /**
     * It has no replay or buffer, so a completion emitted while nothing collects getWorkInfoFlow
     * is not kept.
     */
    private val completedEvents = MutableSharedFlow<DownloadResponseModel>()

    /**
     * Both backends receive the settings, not just the returned one, so they hold the same
     * configuration whichever serves a stored row.
     */
    private fun selectApi(settings: DownloadSettingsModel): DownloadRepository {
        logVerbose.log("DownloadsRepository.configure($settings)")
        httpRequestDownloadApi.saveSettings(settings)
        downloadManagerDownloadApi.saveSettings(settings)

        // There is no else branch, so each DownloadMethod value needs its own case here.
        return when (settings.appDownloadMethod) {
            DownloadMethod.HTTP_REQUEST -> httpRequestDownloadApi
            DownloadMethod.DOWNLOAD_MANAGER -> downloadManagerDownloadApi
        }
    }

    init {
        // This runs before the HTTP entries are re-enqueued below, so new ids continue above the
        // latest stored one.
        httpRequestDownloadApi.cancelDownload(downloadRequestDao.getLatestId())

        // Initialize source of truth
        val downloadSettings = getDownloadSettings.getSettingsFlow().value
        // Reading the current value synchronously assigns downloadApi before the constructor
        // returns, and the settings collector below handles later changes.
        downloadApi = selectApi(downloadSettings)

        // Listen to DownloadManager or HTTP request events
        CoroutineScope(Dispatchers.IO).launch {
            (
                merge(
                    downloadManagerDownloadApi.observeDownloads(),
                    httpRequestDownloadApi.observeDownloads()
                )
                    .collect { model ->
                        logVerbose.log("DownloadsRepository: on download completed $model")

                        // Events whose URI has no stored row are dropped without being emitted,
                        // for example after isScheduled removed that row.
                        val request = downloadRequestDao.getByUri(model.remoteUri)
                        if (request != null) {
                            // Check if the download has to be retried
                            val requestModel = DownloadRequestModel(
                                request.remoteUri,
                                request.localPath,
                                Message.DynamicString(request.title),
                                Message.DynamicString(request.description),
                                request.attempts
                            )
                            // A retry passes the stored attempts to enqueue, which cancels the
                            // current id, drops the row and stores attempts plus one. A row at 2
                            // is stored again as 3.
                            if (shouldRetryDownload.shouldRetry(requestModel, model)) {
                                enqueue(
                                    requestModel.remoteUri,
                                    requestModel.localPath,
                                    requestModel.title,
                                    requestModel.description,
                                    requestModel.attempt
                                )
                            } else {
                                // With no buffer, emit waits for each active collector, so a slow
                                // collector holds up handling of later events.
                                completedEvents.emit(model)
                            }
                        }
                    }
            )
        }

        // Re-enqueue stored HTTP downloads and store their new download ids
        CoroutineScope(Dispatchers.IO).launch {
            // Only HTTP rows are restarted, and DownloadManager rows keep their stored ids.
            val requests = downloadRequestDao.getAll().filter {
                it.downloadMethod == DownloadMethod.HTTP_REQUEST
            }

            requests.forEach { request ->
                val newRequest = request.copy(
                    downloadId = httpRequestDownloadApi.enqueue(
                        request.remoteUri,
                        request.localPath,
                        Message.DynamicString(request.title),
                        Message.DynamicString(request.description)
                    )
                )
                // The new row differs only in downloadId, so attempts and method are unchanged.
                downloadRequestDao.replace(request, newRequest)
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            // Each settings value reconfigures both backends and changes the backend used by later
            // enqueue calls. Rows already stored keep their recorded method.
            getDownloadSettings.getSettingsFlow().collectLatest { settings ->
                downloadApi = selectApi(settings)
            }
        }
    }

    /**
     * Removes the row for the URI, cancels its id on the backend recorded in that row, and returns
     * whether a row existed.
     */
    override fun isScheduled(remoteUri: String): Boolean {
        logVerbose.log("DownloadsRepository.remove($remoteUri)")

        val oldRequest = downloadRequestDao.popByUri(remoteUri)
        if (oldRequest != null) {
            when (oldRequest.downloadMethod) {
                DownloadMethod.HTTP_REQUEST -> httpRequestDownloadApi.cancel(oldRequest.downloadId)
                DownloadMethod.DOWNLOAD_MANAGER -> downloadManagerDownloadApi.cancel(oldRequest.downloadId)
            }

            logDebug.log(R.string.device_policy_download_cancelled,
                oldRequest.remoteUri, oldRequest.remoteUri, oldRequest.downloadId
            )
        }

        // This check runs even when nothing was removed, so an unknown URI still cancels the
        // refresh worker if the table is empty.
        if (downloadRequestDao.count() == 0) {
            DownloadRequestRefreshWorker.cancel(context)
        }

        return oldRequest != null
    }

    /**
     * Returns the stored method only if that backend reports the stored id as downloaded. It
     * returns null when there is no row or the download is not finished.
     */
    override fun getWorkInfo(remoteUri: String): DownloadMethod? {
        val request = downloadRequestDao.getByUri(remoteUri)

        val result = if (request != null) {
            val api = when (request.downloadMethod) {
                DownloadMethod.HTTP_REQUEST -> httpRequestDownloadApi
                DownloadMethod.DOWNLOAD_MANAGER -> downloadManagerDownloadApi
            }

            if (api.isDownloaded(request.downloadId)) request.downloadMethod else null
        } else {
            null
        }

        logVerbose.log("DownloadsRepository.isDownloading($remoteUri) = $result")

        return result
    }

    override fun enqueue(
        remoteUri: String,
        localPath: String,
        title: Message,
        description: Message,
        attempt: Int
    ): Long {
        logVerbose.log("DownloadsRepository.enqueue($remoteUri)")

        // The result is ignored. A repeated enqueue for the same URI cancels the earlier download
        // and removes its row, and the worker is scheduled again below even if that removal
        // cancelled it.
        isScheduled(remoteUri)

        // Reading the field once keeps the id and the recorded method from the same backend, even
        // if the settings change during the call.
        val api = downloadApi
        val id = api.enqueue(remoteUri, localPath, title, description)

        // This is an identity check: any backend other than the DownloadManager one is recorded as
        // HTTP_REQUEST.
        val downloadMethod = if (api === downloadManagerDownloadApi) {
            DownloadMethod.DOWNLOAD_MANAGER
        } else {
            DownloadMethod.HTTP_REQUEST
        }

        // Title and description are stored as resolved strings, which is why readers wrap them
        // back in DynamicString. The stored attempts value is attempt plus one, so a call with 0
        // stores 1.
        downloadRequestDao.upsert(
            DownloadRequestEntity(
                remoteUri,
                downloadMethod,
                id,
                localPath,
                title.resolve(context),
                description.resolve(context),
                attempt + 1
            )
        )

        DownloadRequestRefreshWorker.schedule(context)

        logDebug.log(R.string.device_policy_scheduled_app_download,
            remoteUri, localPath, id
        )

        return id
    }

    override fun cancelAll() {
        // Every stored id goes to the backend it was created with; the rows stay stored.
        downloadRequestDao.getAll().forEach { request ->
            val api: DownloadRepository = when (request.downloadMethod) {
                DownloadMethod.HTTP_REQUEST -> httpRequestDownloadApi
                DownloadMethod.DOWNLOAD_MANAGER -> downloadManagerDownloadApi
            }
            api.delete(request.downloadId)
        }
    }

    /**
     * Only completions that the retry policy did not re-enqueue reach this flow.
     */
    override fun getWorkInfoFlow(): Flow<DownloadResponseModel> = completedEvents
}
