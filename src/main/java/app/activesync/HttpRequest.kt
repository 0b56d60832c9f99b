/*
 * Configures and runs a single HTTPS request, either on the calling thread through execute2 or on
 * an AsyncTask through executeAsync, which hands the result to the subclass's onResult. Every
 * public setter throws IllegalStateException once performRequest has set the executed flag, so
 * each instance serves exactly one request. performRequest builds the connection from the fields
 * (timeouts, headers, redirects, cookies, optional client key store) and writes a body for POST
 * and PUT. It then sorts the status code into a RequestResult: text or a file path for 2xx, a
 * redirect target for 3xx, and an error otherwise. Most failures are logged and stored in the
 * result rather than thrown.
 */
package app.activesync

import android.content.Context
import android.os.AsyncTask
import app.core.AppLogger
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

abstract class HttpRequest(private val context: Context) {

    companion object {

        /**
         * Any other method, HEAD for instance, is rejected before a connection is opened.
         */
        private val ALLOWED_METHODS = listOf("GET", "POST", "PUT", "DELETE")
    }

    /**
     * Set by executeAsync.
     */
    private var task: RequestTask? = null

    /**
     * In milliseconds and applied to both the connect and the read timeout; 60_000 is one minute.
     */
    var timeout: Int = 60_000
        set(value) {
            if (executed) {
                throw IllegalStateException("The request has already been executed")
            }
            field = value
        }

    /**
     * When true, a fresh accept-all CookieManager is installed as the process-wide default before
     * connecting.
     */
    var handleCookies = false
        set(value) {
            if (executed) {
                throw IllegalStateException("The request has already been executed")
            }
            field = value
        }

    var followRedirects = false
        set(value) {
            if (executed) {
                throw IllegalStateException("The request has already been executed")
            }
            field = value
        }

    /**
     * Has no setter, so every connection is opened with caching off.
     */
    private var useCaches = false
    private var executed = false

    /**
     * When non-empty, a 2xx body is streamed into this file and rawResult holds the path instead
     * of the text.
     */
    var outputFilePath: String? = null
        set(value) {
            if (executed) {
                throw IllegalStateException("The request has already been executed")
            }
            field = value
        }

    var method: String = "GET"
        set(methodString) {
            if (executed) {
                throw IllegalStateException("The request has already been executed")
            }
            field = methodString
        }

    private var accept: String = "*/*"

    private var userAgent = "droid"

    var postData: String? = "*/*"
        set(value) {
            if (executed) {
                throw IllegalStateException("The request has already been executed")
            }
            field = value
        }

    /**
     * Sent as the Content-Type header only for POST and PUT.
     */
    var postDataContentType: String = ""
        set(postDataContentType) {
            if (executed) {
                throw IllegalStateException("The request has already been executed")
            }
            field = postDataContentType
        }

    /**
     * When set, its keys are loaded with keyStorePassword to give the connection a client
     * certificate.
     */
    var keyStore: KeyStore? = null
        set(value) {
            if (executed) {
                throw IllegalStateException("The request has already been executed")
            }
            field = value
        }

    var keyStorePassword: String? = null
        set(value) {
            if (executed) {
                throw IllegalStateException("The request has already been executed")
            }
            field = value
        }

    var url: String? = null
        set(value) {
            if (executed) {
                throw IllegalStateException("The request has already been executed")
            }
            field = value
        }

    // The task holds its request while it runs: the callers keep no reference of their own.
    private class RequestTask(private val request: HttpRequest) : AsyncTask<String, Void, RequestResult>() {

        /**
         * Runs on the worker thread; the params are ignored.
         */
        override fun doInBackground(vararg params: String): RequestResult {
            return performInBackground(*params)
        }

        protected fun performInBackground(vararg params: String): RequestResult {
            return request.performRequest()
        }

        /**
         * AsyncTask calls this on the main thread once the background work has finished.
         */
        override fun onPostExecute(result: RequestResult) {
            deliverResult(result)
        }

        protected fun deliverResult(result: RequestResult) {
            request.onResult(result)
        }
    }

    /**
     * Called only on the executeAsync path; execute2 returns its result directly.
     */
    abstract fun onResult(result: RequestResult)

    /**
     * A second call still reaches the executed check in performRequest, which throws on the worker
     * thread.
     */
    fun executeAsync() {
        task = RequestTask(this)
        task!!.execute()
    }

    /**
     * Blocks the calling thread until the whole response has been read.
     */
    fun execute2(): RequestResult {
        return performRequest()
    }

    private fun performRequest(): RequestResult {
        if (executed) {
            throw IllegalStateException("The request has already been executed.")
        }
        // Sits outside the try, so an invalid method throws to the caller and executed stays
        // false.
        require(method in ALLOWED_METHODS) { "methodString is not valid : \"$method\"" }
        // Placeholder with a null URL, so that the catch has a result to fill if URL parsing
        // fails.
        var requestResult = RequestResult(null)
        var conn: HttpsURLConnection? = null
        try {
            // Set before the URL check, so even a request with a rejected URL cannot be run again.
            executed = true
            require(url != null && url!!.startsWith("https://")) { "urlString is not valid : \"$url\"" }
            var buffer: String?
            val sb = StringBuilder()
            // This local shadows the property, so from here on url is the parsed java.net.URL.
            val url = URL(url)
            requestResult = RequestResult(url)
            // The cast holds because the scheme was required to be https.
            conn = url.openConnection() as HttpsURLConnection
            AppLogger.logDebug(context, "Request on URL: \"$url\"")

            //Add request header
            conn.requestMethod = method
            conn.readTimeout = timeout
            conn.connectTimeout = timeout
            conn.setRequestProperty("Accept", accept)
            conn.setRequestProperty("UserAgent", userAgent)
            conn.instanceFollowRedirects = followRedirects
            conn.useCaches = useCaches

            if (handleCookies) {
                val cookieManager = CookieManager()
                cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
                CookieHandler.setDefault(cookieManager)
            }
            val keyStore = keyStore
            if (keyStore != null) {
                val keyManagers: Array<KeyManager>
                val kmf = KeyManagerFactory.getInstance("X509")
                kmf.init(keyStore, keyStorePassword?.toCharArray())
                keyManagers = kmf.keyManagers
                // Null trust managers leave server certificate checking to the platform default.
                val sslContext = SSLContext.getInstance("TLSv1.2")
                sslContext.init(keyManagers, null, null)
                conn.sslSocketFactory = sslContext.socketFactory
            }
            conn.setDoInput(true)
            if (method == "POST" || method == "PUT") {
                conn.setRequestProperty("Content-Type", postDataContentType)
                conn.doOutput = true
                try {
                    // Write failures are only logged; the request still goes on to read the
                    // response.
                    conn.getOutputStream().use { outputStream ->
                        BufferedWriter(OutputStreamWriter(outputStream, StandardCharsets.UTF_16)).use { bw -> bw.write(postData ?: "NO_DATA")
                            bw.flush()
                        }
                    }
                } catch (ex: Exception) {
                    AppLogger.logDebug(context, "Error while writing post data.")
                    AppLogger.logException(context, ex)
                }
            } else {
                conn.doOutput = false
            }
            // If getOutputStream already opened the connection, this call has no further effect.
            conn.connect()
            requestResult.statusCode = conn.responseCode
            AppLogger.logDebug(context, "[RESPONSE CODE] \"" + requestResult.statusCode + "\"")
            // The URLs differ only when followRedirects let the connection land somewhere else.
            if (url != conn.url) {
                AppLogger.logDebug(context, "URL after redirection is : " + conn.url)
            }
            // Integer division groups the codes by class: 204 gives 2, 302 gives 3, 404 gives 4
            // and 503 gives 5.
            when (requestResult.statusCode / 100) {
                1 -> {
                    requestResult.exception = Exception("Not handling 1xx status codes")
                    requestResult.setHasError(true)
                }
                2 -> if (outputFilePath != null && outputFilePath!!.length > 0) {
                    val outputStream = FileOutputStream(outputFilePath!!)
                    val inputStream = conn.inputStream
                    val inputStream0 = BufferedInputStream(inputStream)
                    // The body is copied in 1 KB chunks; read returns -1 at the end of the stream,
                    // which stops the loop.
                    val bytes = ByteArray(1024)
                    while (true) {
                        val byteCount = inputStream0.read(bytes)
                        if (byteCount <= 0) {
                            break
                        }
                        outputStream.write(bytes, 0, byteCount)
                    }
                    inputStream0.close()
                    outputStream.close()
                    requestResult.rawResult = outputFilePath!!
                } else {
                    val inputStream = conn.inputStream
                    // Uses the platform default charset; every line gets "\n" appended, so
                    // non-empty text always ends with a newline and \r\n endings become \n.
                    val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                    do {
                        buffer = bufferedReader.readLine()
                        if (buffer == null) {
                            // Stream was completely read
                            break
                        }
                        sb.append(buffer).append("\n")
                    } while (true)
                    bufferedReader.close()
                    requestResult.rawResult = sb.toString()
                }
                3 -> {
                    // 3xx: record the redirect target
                    requestResult.setRedirect(true)
                    // getHeaderField returns null when the Location header is absent.
                    requestResult.setRedirectUrl(conn.getHeaderField("Location"))
                }
                // The error body becomes the exception message, one line per "\n".
                5, 4 -> {
                    // server-side or client-side error
                    val errorStream = conn.errorStream
                    val bufferedReader = BufferedReader(InputStreamReader(errorStream))
                    do {
                        buffer = bufferedReader.readLine()
                        if (buffer == null) {
                            // Stream was completely read
                            break
                        }
                        sb.append(buffer).append("\n")
                    } while (true)
                    bufferedReader.close()
                    requestResult.exception = Exception(sb.toString())
                    requestResult.setHasError(true)
                }
                else -> {
                    requestResult.exception = Exception("Unknown status code")
                    requestResult.setHasError(true)
                }
            }
        } catch (ex: Exception) {
            // Catches URL, TLS and I/O failures, including the failed URL check, and turns them
            // into an error result.
            AppLogger.logException(context, ex)
            requestResult.exception = ex
            requestResult.setHasError(true)
        } finally {
            // conn is still null when the failure came before openConnection.
            conn?.disconnect()
        }
        return requestResult
    }
}
