/*
 * Runs downloads through the system DownloadManager and turns their final states into
 * DownloadResponseModel events. enqueue clears any old file at the target path, hands a request to
 * DownloadManager and returns its id. At construction a DownloadRequestReceiver is registered, and
 * the Long values from its flow go through StatusCollector to delete. delete treats each value as
 * a download id, reads that row and publishes a response for a successful or failed download on
 * the flow that observeDownloads exposes. cancel and isDownloaded act directly on DownloadManager
 * entries by id.
 */
package app.download

import android.app.DownloadManager
import android.app.DownloadManager.Request
import android.content.Context
import android.net.Uri
import android.os.Build
import app.core.Message
import app.dataplan.type.HttpErrorMapper
import app.foreground.ReceiverApi
import logging.ErrorLogger
import logging.LogDebug
import logging.VerboseLogger
import com.midevan.clientmdm.R
import com.midevan.clientmdm.data.receivers.DownloadRequestReceiver
import com.midevan.clientmdm.domain.enums.DownloadMethod
import com.midevan.clientmdm.domain.models.DownloadResponseModel
import com.midevan.clientmdm.domain.models.DownloadSettingsModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Construction has side effects: it starts collecting the receiver's events and registers the
 * receiver, so each instance registers a receiver of its own.
 */
class DownloadManagerRepository(
    private val context: Context,
    private val logDebug: LogDebug,
    private val logError: ErrorLogger,
    private val logVerbose: VerboseLogger,
    receiverApi: ReceiverApi
) : LocalDownloadRepository {

    private val downloadManager: DownloadManager =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    private val receiver = DownloadRequestReceiver()
    /**
     * Created with no replay and no buffer, so a collector only sees responses emitted after it
     * subscribes, and emit suspends until current subscribers take the value.
     */
    private val events: MutableSharedFlow<DownloadResponseModel> = MutableSharedFlow()

    init {
        // The scope is not kept in a field, so this collection runs until the receiver's flow
        // completes.
        CoroutineScope(Dispatchers.IO).launch {
            // Each value the receiver emits reaches delete through StatusCollector, which is where
            // status is read and the outcome published.
            receiver.downloadEventsFlow.collect(StatusCollector(this@DownloadManagerRepository))
        }
        receiverApi.registerReceiver(receiver, DownloadRequestReceiver.buildIntentFilter(), true)
    }

    /**
     * The returned DownloadManager id is the key that cancel, isDownloaded and delete take.
     */
    override fun enqueue(remoteUri: String, localPath: String, title: Message, description: Message): Long {
        val localFile = File(localPath)
        // An existing file at the target path is removed first; if removal fails this is only
        // logged and the request is still enqueued.
        if (localFile.exists()) {
            this.logDebug.log(R.string.download_manager_old_deleting, remoteUri, localPath)
            val deleted = localFile.delete()
            if (!deleted) {
                this.logError.log(R.string.download_manager_old_delete_error, remoteUri, localPath)
            }
        }

        return downloadManager.enqueue(Request(Uri.parse(remoteUri)).let {
            it.setDestinationUri(Uri.fromFile(File(localPath)))
            it.setNotificationVisibility(Request.VISIBILITY_VISIBLE)

            it.setTitle(title.resolve(context))
            it.setDescription(description.resolve(context))

            // Metered and roaming networks are both allowed, and on O and later charging is not
            // required, so none of these conditions holds the download back.
            it.setAllowedOverMetered(true)
            it.setAllowedOverRoaming(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.setRequiresCharging(false)
            }
            return@let it
        })
    }

    override fun cancel(id: Long) {
        downloadManager.remove(id)
    }

    /**
     * Any status other than STATUS_FAILED counts as true, including pending, running and paused;
     * e.g. a download at STATUS_RUNNING returns true. A failed entry is removed before returning
     * false, and an id with no row returns false.
     */
    override fun isDownloaded(id: Long): Boolean {
        val query = DownloadManager.Query().setFilterById(id)
        val cursor = downloadManager.query(query)
        if (cursor.moveToFirst()) {
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            cursor.close()
            return when (status) {
                DownloadManager.STATUS_FAILED -> {
                    downloadManager.remove(id)
                    false
                }
                else -> true
            }
        } else {
            cursor.close()
            return false
        }
    }

    override fun observeDownloads(): Flow<DownloadResponseModel> {
        return events.asSharedFlow()
    }

    override fun saveSettings(settings: DownloadSettingsModel) {
    }

    /**
     * Only reads the DownloadManager row and reports on it: paused, pending, running and
     * unrecognised states are logged, while successful and failed downloads each publish a
     * response. An id with no row returns quietly.
     */
    override fun delete(id: Long) {
        val query: DownloadManager.Query = DownloadManager.Query().setFilterById(id)
        val cursor = downloadManager.query(query)
        if (!cursor.moveToFirst()) {
            cursor.close()
            return
        }
        // Null URI columns become placeholder text, so the log lines and the response always carry
        // a string.
        val remoteUri: String =
            cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)) ?: "Unknown remote URI"
        val localUri: String =
            cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) ?: "Unknown local URI"
        when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            DownloadManager.STATUS_PAUSED -> {
                this.logVerbose.log("DownloadsRepository: download of '$remoteUri' at '$localUri' is paused")
            }
            DownloadManager.STATUS_PENDING -> {
                this.logVerbose.log("DownloadsRepository: download of '$remoteUri' at '$localUri' is pending")
            }
            DownloadManager.STATUS_RUNNING -> {
                this.logVerbose.log("DownloadsRepository: download of '$remoteUri' at '$localUri' is running")
            }
            DownloadManager.STATUS_SUCCESSFUL -> {
                this.logVerbose.log("DownloadsRepository: download of '$remoteUri' at '$localUri' is successful")
                // localPath in the response holds the COLUMN_LOCAL_URI value, a URI string rather
                // than the plain path given to enqueue.
                publishResponse(
                    DownloadResponseModel(
                        downloadMethod = DownloadMethod.DOWNLOAD_MANAGER,
                        remoteUri = remoteUri,
                        localPath = localUri,
                        success = true
                    )
                )
            }
            DownloadManager.STATUS_FAILED -> {
                // COLUMN_REASON holds either one of DownloadManager's ERROR_ constants or, for an
                // HTTP failure, the status code; the constants get fixed messages, and any other
                // value such as 404 goes to HttpErrorMapper.messageForCode(404).
                val errorCode = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))
                val message: Message = when (errorCode) {
                    DownloadManager.ERROR_CANNOT_RESUME -> Message.FormattedString(R.string.download_manager_error_cannot_resume)
                    DownloadManager.ERROR_DEVICE_NOT_FOUND -> Message.FormattedString(R.string.download_manager_error_device_not_found)
                    DownloadManager.ERROR_FILE_ALREADY_EXISTS -> Message.FormattedString(R.string.download_manager_error_file_exists)
                    DownloadManager.ERROR_FILE_ERROR -> Message.FormattedString(R.string.download_manager_error_file_error)
                    DownloadManager.ERROR_HTTP_DATA_ERROR -> Message.FormattedString(R.string.download_manager_error_http_data_error)
                    DownloadManager.ERROR_INSUFFICIENT_SPACE -> Message.FormattedString(R.string.download_manager_error_insufficient_space)
                    DownloadManager.ERROR_TOO_MANY_REDIRECTS -> Message.FormattedString(R.string.download_manager_error_too_many_redirects)
                    DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> Message.FormattedString(R.string.download_manager_error_unhandled_http_code)
                    DownloadManager.ERROR_UNKNOWN -> Message.FormattedString(R.string.download_manager_error_unknown)
                    else -> HttpErrorMapper.instance.messageForCode(errorCode)
                }
                // The message is resolved here only for the log; the response carries the
                // unresolved Message.
                this.logVerbose.log("DownloadsRepository: download of '$remoteUri' at '$localUri' is failed because ${message.resolve(context)}")
                publishResponse(
                    DownloadResponseModel(
                        downloadMethod = DownloadMethod.DOWNLOAD_MANAGER,
                        remoteUri = remoteUri,
                        localPath = localUri,
                        success = false,
                        error = message
                    )
                )
            }
            else -> {
                this.logVerbose.log("DownloadRequestReceiver: download of '$remoteUri' at '$localUri' in unknown state")
            }
        }
        cursor.close()
    }

    /**
     * Emits from a new coroutine on the Default dispatcher, so delete returns without waiting for
     * subscribers.
     */
    private fun publishResponse(downloadResponse: DownloadResponseModel) {
        CoroutineScope(Dispatchers.Default).launch {
            events.emit(downloadResponse)
        }
    }
}
