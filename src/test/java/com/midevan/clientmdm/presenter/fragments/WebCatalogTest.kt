package com.midevan.clientmdm.presenter.fragments

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.webkit.ClientCertRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.dataplan.type.TaskStatus
import app.prefs.AppDataStore
import catalogserver.CatalogServerStandIn
import com.midevan.clientmdm.R
import com.midevan.clientmdm.old.workers.StartAtBootWorker
import com.midevan.clientmdm.presenter.activities.MainActivity
import mdmserver.MdmServerStandIn
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import java.io.FileInputStream
import java.nio.file.Files
import java.nio.file.Paths
import java.security.KeyStore
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate

/**
 * The older web catalogue: the main screen of an enrolled device whose catalogue server has the old catalogue opens
 * it, and the page loads the catalogue address of its settings with the catalogue certificate.
 */
@RunWith(RobolectricTestRunner::class)
class WebCatalogTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var catalog: CatalogServerStandIn
    private lateinit var mdm: MdmServerStandIn

    @Before
    fun setUp() {
        catalog = CatalogServerStandIn(0, "stubs/mdmserver/standin.p12", MdmServerStandIn.KEYSTORE_PASSWORD)
        mdm = MdmServerStandIn(0, "stubs/mdmserver/standin.p12")
        // AppDataStore is initialised with the context before any setter below is called.
        AppDataStore.initialize(context)
        AppDataStore.setGuid("4f3c2b1a-device")
        AppDataStore.setMdmServerUrl(mdm.url())
        AppDataStore.saveMdmIdentityCertificate(Files.readAllBytes(Paths.get("stubs/mdmserver/standin.p12")))
        AppDataStore.setMdmIdentityCertificatePassword(MdmServerStandIn.KEYSTORE_PASSWORD)
        // Success marks the device as registered, which the main screen needs to show the
        // catalogue and not the registration pages.
        AppDataStore.registrationStatus = TaskStatus.Success
        // A server of version 7 has the older catalogue.
        AppDataStore.setMaxSupportedVersionByServer("7.0.0")
        AppDataStore.setAppCatalogActivated(true)
        AppDataStore.setAppCatalogUrl(catalog.url())
        AppDataStore.setCatalogCertificatePassword(MdmServerStandIn.KEYSTORE_PASSWORD)
        AppDataStore.saveAppCatalogCertificate(Files.readAllBytes(Paths.get("stubs/mdmserver/standin.p12")))
        ShadowSettings.setCanDrawOverlays(true)
        // The device is online: its active network reaches the internet.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // The shadow's active network is given the internet capability.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        StartAtBootWorker.setFinished(true)
    }

    @After
    fun tearDown() {
        // The boot flag is reset after each test so that tests run later start with it false.
        StartAtBootWorker.setFinished(false)
        catalog.stop()
        mdm.stop()
    }

    private fun openMainScreen(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // idle() runs every task posted to the main looper, so the navigation to the catalogue
        // page has completed.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Returns the id of the navigation graph's current destination.
     */
    private fun MainActivity.page() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .navController.currentDestination!!.id

    /**
     * Records what proceed receives; ignore and cancel do nothing, so if either is called the key
     * stays null and the assertion below fails on the null.
     */
    private class RecordedRequest : ClientCertRequest() {
        var key: PrivateKey? = null
        var chain: Array<X509Certificate>? = null
        override fun getKeyTypes(): Array<String>? = null
        override fun getPrincipals(): Array<Principal>? = null
        override fun getHost() = "127.0.0.1"
        override fun getPort() = 0
        override fun proceed(privateKey: PrivateKey?, chain: Array<X509Certificate>?) {
            key = privateKey
            this.chain = chain
        }
        override fun ignore() {}
        override fun cancel() {}
    }

    @Test
    fun theOldCataloguePageLoadsTheCatalogueWithItsCertificateAndAsksForAPoll() {
        val activity = openMainScreen()
        assertEquals(R.id.oldCatalogFragment, activity.page())
        val webView = activity.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(webView)
        // The page must have loaded the stored catalogue address exactly.
        assertEquals(catalog.url(), shadow.lastLoadedUrl)

        // The server's request for a client certificate is answered with the catalogue certificate's key.
        val stored = KeyStore.getInstance("PKCS12")
        // The same file and password that setUp stored are loaded here to obtain the expected key
        // and certificate.
        FileInputStream("stubs/mdmserver/standin.p12").use { stored.load(it, MdmServerStandIn.KEYSTORE_PASSWORD.toCharArray()) }
        // The first alias is taken as the one holding the key.
        val alias = stored.aliases().nextElement()
        val request = RecordedRequest()
        // The page's WebViewClient is called directly with the recording request in place of a
        // real TLS handshake.
        shadow.webViewClient.onReceivedClientCertRequest(webView, request)
        // Keys are compared by their encoded bytes, not as objects.
        assertArrayEquals(stored.getKey(alias, MdmServerStandIn.KEYSTORE_PASSWORD.toCharArray()).encoded, request.key!!.encoded)
        // The first element of the chain must be the stored certificate.
        assertEquals(stored.getCertificate(alias), request.chain!![0])

        // The page's script asks the agent to poll the MDM server now.
        AppDataStore.setPoolingInterval(15)
        val bridge = shadow.getJavascriptInterface("Android")
        // The bridge's type is not named here, so its method is found and invoked by name through
        // reflection.
        bridge.javaClass.getMethod("checkServerForApps").invoke(bridge)
        var message = mdm.nextMessage(20)
        // Messages without type="pooling" are skipped; when nextMessage returns null the loop
        // stops and the !! below fails.
        while (message != null && !message.contains("type=\"pooling\"")) message = mdm.nextMessage(20)
        // The poll must carry the device id that setUp stored with setGuid.
        assertTrue(message!!.contains("deviceId=\"4f3c2b1a-device\""))
    }

    @Test
    fun offlineThePageLoadsNothingAndSaysSo() {
        // The default network is set inactive, overriding the online state prepared in setUp.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val activity = openMainScreen()

        // A null last URL means the page never loaded anything.
        assertNull(shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        // The dialog's message must be the no-connection text.
        assertEquals(context.getString(R.string.catalog_no_connection),
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }
}
