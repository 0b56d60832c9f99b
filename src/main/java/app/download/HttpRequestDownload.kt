/*
 * Downloads a URL straight to a file with OkHttp and reports each outcome as a
 * DownloadResponseModel on a shared flow. saveSettings must build the client first; until it does,
 * enqueue returns -1 and the other call-based methods only log an error. enqueue tags each
 * asynchronous call with a locally counted id, and cancel, isDownloaded and delete find a call
 * again by matching that tag among the client's queued and running calls. The callback writes the
 * body to localPath and emits a success or failure result.
 */
package app.download

import app.core.Message
import app.dataplan.type.HttpErrorMapper
import logging.ErrorLogger
import logging.ErrorLogger2
import logging.VerboseLogger
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.enums.DownloadMethod
import com.midevan.clientmdm.domain.models.DownloadResponseModel
import com.midevan.clientmdm.domain.models.DownloadSettingsModel
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.runBlocking
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.BufferedSink
import okio.buffer
import okio.sink

class HttpRequestDownload(
    private val logVerbose: VerboseLogger,
    private val logError: ErrorLogger,
    private val logErrorWithException: ErrorLogger2
) : DownloadController {

    /**
     * Set only by saveSettings when the HTTP_REQUEST method is chosen, and every other method
     * checks isInitialized before touching it. A later saveSettings replaces it, after which calls
     * made on the earlier client are no longer seen by cancel, isDownloaded or delete.
     */
    private lateinit var client: OkHttpClient
    /**
     * cancelDownload sets this counter above the latest stored id; each enqueue hands out its
     * current value and counts up from it.
     */
    private var nextId: Long = 0L
    /**
     * No replay and no buffer: emit suspends until current subscribers take the value, and results
     * emitted while nobody is subscribed are not kept.
     */
    private val events: MutableSharedFlow<DownloadResponseModel> = MutableSharedFlow()

    /**
     * Only the counter moves, and no call is touched; e.g. cancelDownload(7) makes the next
     * enqueue return 8.
     */
    override fun cancelDownload(id: Long) {
        nextId = id + 1
    }

    /**
     * Returns the id at once; the download runs on OkHttp's dispatcher threads, and its outcome
     * arrives only through observeDownloads.
     */
    override fun enqueue(remoteUri: String, localPath: String, title: Message, description: Message): Long {
        if (!this::client.isInitialized) {
            logError.log(R.string.download_controller_client_not_defined)
            return -1L
        }
        // Post-increment: the first request gets 0, so an id never equals the -1 returned when
        // there is no client.
        val id = nextId++
        // The call is tagged with the returned id so that it can be found again in the dispatcher
        val request: Request = Request.Builder()
            .url(remoteUri)
            .tag(id)
            .build()
        // The call runs asynchronously, and exactly one of the two callback methods runs for it.
        client.newCall(request).enqueue(object: Callback {
            // Reached on connection errors, timeouts and cancellation. The error text falls back
            // from localizedMessage to message to the class name, so an exception with no message
            // yields its simple class name.
            override fun onFailure(call: Call, e: IOException) {
                logErrorWithException.log(R.string.download_controller_call_failure, e)
                emitResult(
                    DownloadResponseModel(
                        downloadMethod = DownloadMethod.HTTP_REQUEST,
                        remoteUri = remoteUri,
                        localPath = localPath,
                        success = false,
                        error = Message.FormattedString(
                            R.string.download_generic_some_error,
                            e.localizedMessage ?: (e.message ?: e.javaClass.simpleName)
                        )
                    )
                )
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // isSuccessful covers codes 200 to 299; any other code, e.g. 404, becomes the
                    // message HttpErrorMapper gives for that code, and nothing is written to disk.
                    if (!response.isSuccessful) {
                        emitResult(
                            DownloadResponseModel(
                                downloadMethod = DownloadMethod.HTTP_REQUEST,
                                remoteUri = remoteUri,
                                localPath = localPath,
                                success = false,
                                error = HttpErrorMapper.instance.messageForCode(response.code)
                            )
                        )
                        return
                    }

                    val localFile = File(localPath)
                    val body: ResponseBody = response.body
                        ?: run {
                            emitResult(
                                DownloadResponseModel(
                                    downloadMethod = DownloadMethod.HTTP_REQUEST,
                                    remoteUri = remoteUri,
                                    localPath = localPath,
                                    success = false,
                                    error = Message.FormattedString(
                                        R.string.download_controller_request_without_body
                                    )
                                )
                            )
                            return
                        }
                    // The old file is removed so createNewFile can succeed; if the delete fails,
                    // an error result is emitted and the old file stays.
                    if (localFile.exists()) {
                        val deleted = localFile.delete()
                        if (!deleted) {
                            emitResult(
                                DownloadResponseModel(
                                    downloadMethod = DownloadMethod.HTTP_REQUEST,
                                    remoteUri = remoteUri,
                                    localPath = localPath,
                                    success = false,
                                    error = Message.FormattedString(R.string.download_controller_old_file_delete_error)
                                )
                            )
                            return
                        }
                    }
                    // createNewFile returns false if a file already exists at the path, and an
                    // IOException it throws, e.g. for a missing parent directory, is reported by
                    // the catch block.
                    val created = localFile.createNewFile()
                    if (!created) {
                        emitResult(
                            DownloadResponseModel(
                                downloadMethod = DownloadMethod.HTTP_REQUEST,
                                remoteUri = remoteUri,
                                localPath = localPath,
                                success = false,
                                error = Message.FormattedString(R.string.download_controller_new_file_creation_error)
                            )
                        )
                        return
                    }
                    // The body is streamed straight into the file. The sink has its own finally,
                    // so the file handle is released even if reading fails midway, and that
                    // failure then reaches the catch below.
                    val sink: BufferedSink = localFile.sink().buffer()
                    try {
                        sink.writeAll(body.source())
                    } finally {
                        sink.close()
                    }
                    response.close()
                    emitResult(
                        DownloadResponseModel(
                            downloadMethod = DownloadMethod.HTTP_REQUEST,
                            remoteUri = remoteUri,
                            localPath = localPath,
                            success = true
                        )
                    )
                } catch (ex: Exception) {
                    // Any exception from the steps above, such as an IOException while reading the
                    // body, becomes a failure result here.
                    logErrorWithException.log(R.string.download_controller_internal_error, ex)
                    emitResult(
                        DownloadResponseModel(
                            downloadMethod = DownloadMethod.HTTP_REQUEST,
                            remoteUri = remoteUri,
                            localPath = localPath,
                            success = false,
                            error = Message.FormattedString(
                                R.string.download_generic_some_error,
                                ex.localizedMessage ?: (ex.message ?: ex.javaClass.simpleName)
                            )
                        )
                    )
                } finally {
                    // Runs on every path, the early returns included, so the response body is
                    // closed whether or not the file was written.
                    response.body?.close()
                }
            }
        })

        return id
    }

    /**
     * Queued calls are searched before running ones, and only the first call whose tag equals id
     * is canceled; an unknown id is ignored. tag() returns the boxed Long set in enqueue, and ==
     * compares it by value.
     */
    override fun cancel(id: Long) {
        logVerbose.log("HttpRequestDownload.cancel($id)")
        if (!this::client.isInitialized) {
            logError.log(R.string.download_controller_client_not_defined)
            return
        }
        client.dispatcher.queuedCalls().forEach { call ->
            if (call.request().tag() == id) {
                call.cancel()
                logVerbose.log("HttpRequestDownload: queued call ${call.request().url} canceled")
                return
            }
        }
        client.dispatcher.runningCalls().forEach { call ->
            if (call.request().tag() == id) {
                call.cancel()
                logVerbose.log("HttpRequestDownload: running call ${call.request().url} canceled")
                return
            }
        }
    }

    /**
     * True only while a call tagged with id is still queued or running in the current client's
     * dispatcher; after its callback has returned, or for an unknown id, the result is false.
     */
    override fun isDownloaded(id: Long): Boolean {
        logVerbose.log("HttpRequestDownload.reassign($id)")
        if (!this::client.isInitialized) {
            logError.log(R.string.download_controller_client_not_defined)
            return false
        }
        client.dispatcher.queuedCalls().forEach { call ->
            if (call.request().tag() == id) {
                return true
            }
        }
        client.dispatcher.runningCalls().forEach { call ->
            if (call.request().tag() == id) {
                return true
            }
        }
        return false
    }

    override fun observeDownloads(): Flow<DownloadResponseModel> {
        return events.asSharedFlow()
    }

    override fun saveSettings(settings: DownloadSettingsModel) {
        logVerbose.log("HttpRequestDownload.configure($settings)")
        // Any other download method leaves the client as it was, which may mean not built at all.
        if (settings.appDownloadMethod == DownloadMethod.HTTP_REQUEST) {
            val loggingInterceptor = HttpLoggingInterceptor { message ->
                logVerbose.log("HttpRequestDownload: $message")
            }
            // BASIC logs one line per request and one per response, with method, URL, status and
            // timing but no headers or body.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
            // Each timeout is in seconds, e.g. httpRequestCallTimeout 60 limits the whole call,
            // body included, to 60 s; in OkHttp a value of 0 means no timeout.
            client = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .callTimeout(settings.httpRequestCallTimeout.toLong(), TimeUnit.SECONDS)
                .connectTimeout(settings.httpRequestConnectTimeout.toLong(), TimeUnit.SECONDS)
                .readTimeout(settings.httpRequestReadTimeout.toLong(), TimeUnit.SECONDS)
                .writeTimeout(settings.httpRequestWriteTimeout.toLong(), TimeUnit.SECONDS)
                .build()
        }
    }

    /**
     * A call that is still queued is only logged and left in place, while a running call is
     * canceled; an unknown id does nothing.
     */
    override fun delete(id: Long) {
        logVerbose.log("HttpRequestDownload.refresh($id)")
        if (!this::client.isInitialized) {
            logError.log(R.string.download_controller_client_not_defined)
            return
        }
        client.dispatcher.queuedCalls().forEach { call ->
            if (call.request().tag() == id) {
                logVerbose.log("HttpRequestDownload: call on ${call.request().url} is queued")
                return
            }
        }
        client.dispatcher.runningCalls().forEach { call ->
            if (call.request().tag() == id) {
                call.cancel()
                logVerbose.log("HttpRequestDownload: call on ${call.request().url} is running")
                return
            }
        }
    }

    /**
     * runBlocking holds the OkHttp callback thread until emit returns, so the callback does not
     * finish until subscribers have taken the result.
     */
    private fun emitResult(downloadResponse: DownloadResponseModel) {
        runBlocking {
            events.emit(downloadResponse)
        }
    }
}
