/*
 * Wraps a Retrofit client for the catalog server's REST API, built from the stored catalog
 * settings and using TLS client-certificate authentication. The service is built once at
 * construction and again on every isConnected call. While it is null (invalid settings, an address
 * ending in /mobilesite/, or a failed setup), every request method returns code -1 without
 * touching the network. Each request method maps its outcome onto CatalogApiResponse: the HTTP
 * code, plus the body where one is read, -2 when the call is cancelled, or -1 after logging any
 * other exception.
 */
package app.download

import app.catalog.dao.DeviceStateStore
import com.midevan.clientmdm.R
import com.midevan.clientmdm.data.dto.responses.CatalogApiResponse
import com.midevan.clientmdm.data.dto.responses.CatalogItemResponse
import logging.CertificateStore
import logging.ErrorLogger2
import logging.VerboseLogger
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import java.security.KeyPair
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.concurrent.CancellationException

class CatalogApi(
    private val settingsDao: DeviceStateStore,
    private val logVerbose: VerboseLogger,
    private val logWarning: CertificateStore,
    private val logErrorWithException: ErrorLogger2,
) : MdmApi
{

    // Paths are resolved against the base URL built in buildService, which always ends in a slash.
    interface CatalogService {
        @GET("documents")
        suspend fun getDocuments(): Response<List<CatalogItemResponse>>

        @GET("applications")
        suspend fun getApplications(): Response<List<CatalogItemResponse>>

        @PUT("applications/{id}/install")
        suspend fun installApplication(@Path("id") id: String): Response<Unit>

        @GET("applications/{ids}")
        suspend fun getApplicationsByIds(@Path("ids") ids: String): Response<List<CatalogItemResponse>>
    }

    // The request methods check this before each call, so they use the settings as they stood when
    // the service was last built.
    private var service: CatalogService? = buildService()

    // Returns null instead of throwing, so callers only see a missing service; exceptions thrown
    // during client setup are logged first.
    private fun buildService(): CatalogService? {
        val settings = settingsDao.getCatalogSettings()
        if (!settings.isValid())
            return null

        // Turn the configured catalog address into the API root
        var catalogServerUrl = settings.baseUrl
        if (catalogServerUrl.endsWith("/mobilesite/", true))
            return null
        if (!catalogServerUrl.endsWith("/api/", true)) {
            // The suffix test and the replace both ignore case, so any spelling of the page path
            // is rewritten.
            if (catalogServerUrl.endsWith("/views/loading.aspx", true)) {
                catalogServerUrl = catalogServerUrl.replace(
                    "/Views/Loading.aspx",
                    "/api/",
                    true
                )
            } else {
                val slashIndex = catalogServerUrl.lastIndexOf('/')
                catalogServerUrl =
                    catalogServerUrl.replaceRange(slashIndex..slashIndex, "/api/")
            }
        }
        // Retrofit rejects a base URL that does not end in '/', so one is appended when it is
        // missing.
        if (!catalogServerUrl.endsWith('/'))
            catalogServerUrl += "/"

        try {
            val loggingInterceptor = HttpLoggingInterceptor { message: String -> logRequest(message) }
            // At BODY level, the headers and bodies of every request and response go to the
            // verbose log through logRequest.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

            // Client certificate authentication with the key from the catalog settings
            val keyStore = settings.keyStore!!

            // Only the first alias is used. Its certificate and the private key, unlocked with the
            // settings password, together form the held client certificate.
            val alias = keyStore.aliases().nextElement()
            val certificate = keyStore.getCertificate(alias) as X509Certificate

            val publicKey = certificate.publicKey

            val passwordChars = settings.password.toCharArray()
            val privateKey = keyStore.getKey(alias, passwordChars) as PrivateKey

            val keyPair = KeyPair(publicKey, privateKey)

            val credentials = HeldCertificate(keyPair, certificate)

            // The server is checked against the platform's trusted roots, and the held certificate
            // is presented as the client identity.
            val sslConfig =
                HandshakeCertificates.Builder()
                    .addPlatformTrustedCertificates()
                    .heldCertificate(credentials)
                    .build()

            val okHttpClient = OkHttpClient.Builder()
                .protocols(listOf(Protocol.HTTP_1_1))
                .sslSocketFactory(
                    sslConfig.sslSocketFactory(),
                    sslConfig.trustManager
                )
                .addInterceptor(loggingInterceptor)
                .build()

            return Retrofit.Builder()
                .baseUrl(catalogServerUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CatalogService::class.java)
        }
        catch (ex: Exception) {
            logErrorWithException.log(R.string.log_mdm_initialization_failed, ex)
            return null
        }
    }

    private fun logRequest(message: String) {
        logVerbose.log("CatalogApi: $message")
    }

    override suspend fun getDeviceInfo(): CatalogApiResponse {
        if (service == null)
            return CatalogApiResponse(-1)

        return try {
            val response = service!!.getDocuments()
            CatalogApiResponse(response.code(), response.body())
        }
        catch (e: CancellationException) {
            logWarning.log(R.string.log_mdm_device_info_router_state_retrieving_cancelled)
            CatalogApiResponse(-2)
        }
        catch (e: Exception) {
            logErrorWithException.log(R.string.log_mdm_device_info_router_state_retrieving_failed, e)
            CatalogApiResponse(-1)
        }
    }

    override suspend fun getPolicy(): CatalogApiResponse {
        if (service == null)
            return CatalogApiResponse(-1)

        return try {
            val response = service!!.getApplications()
            CatalogApiResponse(response.code(), response.body())
        }
        catch (e: CancellationException) {
            logWarning.log(R.string.log_mdm_device_info_policy_retrieving_cancelled)
            CatalogApiResponse(-2)
        }
        catch (e: Exception) {
            logErrorWithException.log(R.string.log_mdm_device_info_policy_retrieving_failed, e)
            CatalogApiResponse(-1)
        }
    }

    override suspend fun sendReport(id: String): CatalogApiResponse {
        if (service == null)
            return CatalogApiResponse(-1)

        return try {
            val response = service!!.installApplication(id)
            // Only the status code of the install call is passed on; no body is read.
            CatalogApiResponse(response.code())
        }
        catch (e: CancellationException) {
            logWarning.log(R.string.log_mdm_send_report_cancelled)
            CatalogApiResponse(-2)
        }
        catch (e: Exception) {
            logErrorWithException.log(R.string.log_mdm_send_report_failed, e)
            CatalogApiResponse(-1)
        }
    }

    override fun isConnected(): Boolean {
        // Each call reads the settings afresh and replaces the service. A failed build leaves it
        // null, so the request methods return -1 until a later call here succeeds.
        service = buildService()
        return service != null
    }

    override suspend fun uploadLogs(ids: List<String>): CatalogApiResponse {
        if (service == null)
            return CatalogApiResponse(-1)

        return try {
            // The ids go into one path segment separated by semicolons: ["a", "b"] requests
            // applications/a;b.
            val joinedIds = ids.joinToString(";")
            val response = service!!.getApplicationsByIds(joinedIds)
            CatalogApiResponse(response.code(), response.body())
        }
        catch (e: CancellationException) {
            logWarning.log(R.string.log_mdm_upload_logs_cancelled)
            CatalogApiResponse(-2)
        }
        catch (e: Exception) {
            logErrorWithException.log(R.string.log_mdm_upload_logs_failed, e)
            CatalogApiResponse(-1)
        }
    }
}
