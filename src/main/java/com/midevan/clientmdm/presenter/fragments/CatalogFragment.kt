/*
 * Hosts the app catalog web page in a WebView. Each resume reads the catalog URL and an optional
 * client certificate from AppDataStore and stores the key and certificate in fields. The
 * WebViewClient uses those fields to answer TLS client-certificate requests, and the URL loads
 * only when the connection check passes. Errors are shown in a dialog. A script object exposed as
 * "Android" lets the page trigger an immediate polling message, and back presses move through the
 * page history before leaving the fragment.
 */
package com.midevan.clientmdm.presenter.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.NavigationStatusModel
import app.binding.WebPageBinding
import app.helper.MdmMessageHandler
import messages.PoolingMessage
import network.ConnectionChecker
import app.prefs.AppDataStore
import java.security.PrivateKey
import java.security.cert.X509Certificate

class CatalogFragment : ConditionalFragment(R.layout.web_page, Companion::isOldCatalogEnabled) {

    private lateinit var binding: WebPageBinding
    private lateinit var webView: WebView

    lateinit var hasInternetConnection: ConnectionChecker

    private var privateKey: PrivateKey? = null
    private var certificateChain: Array<X509Certificate>? = null

    /**
     * Loading here rather than in onCreateView reloads the page on every resume; the certificate
     * fields are filled before loadUrl so the request handler sees them.
     */
    override fun onResume() {
        super.onResume()
        try {
            val url = AppDataStore.appCatalogUrl
            // Clears the client-certificate answers WebView has remembered, so the next request
            // reaches onReceivedClientCertRequest again.
            WebView.clearClientCertPreferences( null )
            val keyStore = AppDataStore.loadCatalogCertificate()
            val keyStorePassword = AppDataStore.catalogCertificatePassword
            // The certificate is used only when a key store was loaded and its password is
            // non-empty.
            if (keyStore != null  && keyStorePassword.isNotEmpty()) {
                try {
                    // Only the first alias is used. On an empty store nextElement throws, which
                    // shows the dialog and returns without loading the page.
                    val alias = keyStore.aliases().nextElement()
                    val key = keyStore.getKey(alias, keyStorePassword.toCharArray())
                    // A key that is not a PrivateKey leaves the fields unchanged. The chain holds
                    // only the alias's own certificate.
                    if (key is PrivateKey) {
                        privateKey = key
                        certificateChain = arrayOf(keyStore.getCertificate(alias) as X509Certificate)
                    }
                } catch (err: Exception) {
                    showErrorDialog(getString(R.string.unable_read_catalog_certificate))
                    return
                }
            }
            if (hasInternetConnection.isConnected()) {
                webView.loadUrl(url)
            } else {
                showErrorDialog(getString(R.string.catalog_no_connection))
            }
        } catch (err: Exception) {
            // Catches any other failure on resume and shows its message in the dialog.
            log.error("Error loading catalog webview", err)
            val errorMessage =
                """
    Unhandled exception:
    ${err.message}
    """.trimIndent()
            showErrorDialog(errorMessage)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WebPageBinding.inflate(layoutInflater, container , false )
        webView = binding.webView
        // The page's TLS client certificate request is answered with the key read on resume.
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
                // Answers with whatever the fields hold when the request arrives, which can differ
                // from their values at load time.
                request.proceed(privateKey, certificateChain)
            }
        }
        webView.settings.javaScriptEnabled = true
        // The bridge is a single companion object, so each view creation points it at the current
        // fragment instance.
        javascriptBridge.catalogActivity = this
        // The page sees the bridge as window.Android; only methods marked @JavascriptInterface are
        // callable from script.
        webView.addJavascriptInterface(javascriptBridge, "Android")
        setPendingNavigation(getString(R.string.catalog_title))
        // Tied to viewLifecycleOwner, the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    findNavController().navigateUp()
                }
            }
        })
        return binding.root
    }

    private fun forcePolling() {
        // Polling is forced only when a positive polling interval is configured.
        if (AppDataStore.poolingInterval > 0) {
            log.info("Catalog - Forcing polling with an idle")
            val context = requireContext()
            MdmMessageHandler.startSending(context, PoolingMessage(context))
        }
    }

    private fun showErrorDialog(message: String) {
        AlertDialog.Builder(activity, R.style.AlertDialogCustom)
            .setTitle(R.string.error)
            .setMessage(message)
            .setNeutralButton(R.string.ok) { _, _ -> }
            .setOnDismissListener {
                // Do nothing
            }
            .create()
            .show()
    }

    companion object {
        // Script-facing bridge: lets the catalog page request an immediate server poll
        private val javascriptBridge = object {
            lateinit var catalogActivity: CatalogFragment

            @JavascriptInterface
            fun checkServerForApps() {
                // WebView calls interface methods on its own background thread, not the main
                // thread.
                catalogActivity.forcePolling()
            }
        }

        private fun isOldCatalogEnabled(status: NavigationStatusModel) : Boolean {
            return status.oldCatalog
        }
    }

}
