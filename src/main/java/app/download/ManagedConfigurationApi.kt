/*
 * Keeps this app's managed configuration in a StateFlow, which is filled synchronously from
 * RestrictionsManager when the object is constructed. fetchConfiguration reads string values from
 * the top-level restrictions and integer timeouts from a nested bundle; when there are no
 * restrictions at all, every field is null. broadcastConfiguration re-reads the restrictions on a
 * background coroutine and emits the result. stop registers receivers for restriction changes and,
 * from Android O, for delegation scope changes, and each receiver triggers a re-read. start
 * queries an application rule for the push client package and then re-reads. Consumers observe
 * every result through getState.
 */
package app.download

import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.RestrictionsManager
import android.os.Build
import android.os.Bundle
import app.config.managed.ManagedConfiguration
import app.foreground.ReceiverApi
import app.packages.PushManagerClientPackageProvider as PackageNameProvider
import com.midevan.clientmdm.R
import device.policy.DevicePolicyFactory
import logging.VerboseLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ManagedConfigurationApi(
    private val context: Context,
    private val getPushManagerClientPackageName: PackageNameProvider,
    private val receiverApi: ReceiverApi,
    private val logVerbose: VerboseLogger,
) : ServiceController {
    /**
     * Stays null until stop runs. It holds the registered receiver object.
     */
    private var appRestrictionsReceiver: BroadcastReceiver? = null
    private var delegatedScopesReceiver: BroadcastReceiver? = null
    /**
     * Constructing the class calls fetchConfiguration, so context and logVerbose must already be
     * usable at that point.
     */
    private val configState = MutableStateFlow(fetchConfiguration())

    private fun fetchConfiguration(): ManagedConfiguration {
        val manager =
            context.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
        val applicationRestrictions = manager.applicationRestrictions

        // Only this non-empty path logs its result. Empty restrictions fall through to the
        // all-null model.
        if (!applicationRestrictions.isEmpty) {
            // Interval values are read from a nested bundle
            val bundle = applicationRestrictions.getBundle(context.getString(R.string.key_security_service)) ?: Bundle()
            return ManagedConfiguration(
                getStringRestriction(applicationRestrictions, R.string.key_mobile_site_url),
                getStringRestriction(applicationRestrictions, R.string.key_activation_code),
                getStringRestriction(applicationRestrictions, R.string.key_user_email),
                getStringRestriction(applicationRestrictions, R.string.key_device_imei),
                getStringRestriction(applicationRestrictions, R.string.key_app_download_method),
                getIntRestriction(bundle, R.string.key_http_request_call_timeout),
                getIntRestriction(bundle, R.string.key_http_request_connect_timeout),
                getIntRestriction(bundle, R.string.key_http_request_read_timeout),
                getIntRestriction(bundle, R.string.key_http_request_write_timeout),
            ).apply {
                logVerbose.log("ManagedConfigurationApi.fetch()=${this}")
            }
        }

        return ManagedConfiguration(null, null, null, null, null, null, null, null, null)
    }

    /**
     * The containsKey check is needed because Bundle.getInt returns 0 for a missing key. Without
     * it, an absent timeout could not be told apart from an explicit 0.
     */
    private fun getIntRestriction(bundle: Bundle, keyResId: Int): Int? {
        val key = context.getString(keyResId)
        return if (bundle.containsKey(key)) {
            bundle.getInt(key)
        } else {
            null
        }
    }

    /**
     * Returns null when the key is absent from the bundle.
     */
    private fun getStringRestriction(bundle: Bundle, keyResId: Int): String? {
        val key = context.getString(keyResId)
        return bundle.getString(key)
    }

    /**
     * launch returns immediately, so callers such as broadcast receivers do not wait for the
     * restrictions read. The new value reaches collectors of getState.
     */
    private fun broadcastConfiguration() {
        logVerbose.log("ManagedConfigurationApi.broadcastConfiguration()")
        CoroutineScope(Dispatchers.Default).launch {
            configState.emit(fetchConfiguration())
        }
    }

    /**
     * Exposes a read-only view, so only this class can emit new values.
     */
    override fun getState(): StateFlow<ManagedConfiguration> {
        return configState.asStateFlow()
    }

    /**
     * If the factory returns null, the rule query is skipped, but the configuration is still
     * re-read. The value returned by getApplicationRule is not used.
     */
    override fun start() {
        logVerbose.log("ManagedConfigurationApi.deleteConfiguration()")
        val devicePolicyManager = DevicePolicyFactory.INSTANCE.select(context, true)
        devicePolicyManager?.getApplicationRule(getPushManagerClientPackageName.getPackageName(), null)
        broadcastConfiguration()
    }

    override fun stop() {
        logVerbose.log("ManagedConfigurationApi.startReceivers()")

        val appRestrictionsFilter =
            IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED)
        // The intent's contents are ignored. Any restrictions change causes a full re-read through
        // fetchConfiguration.
        appRestrictionsReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                logVerbose.log("ManagedConfigurationApi: managed configuration updated")
                broadcastConfiguration()
            }
        }
        receiverApi.registerReceiver(
            appRestrictionsReceiver!!, appRestrictionsFilter,
            false
        )

        // The delegation scopes broadcast exists only from API 26, so on older devices only the
        // restrictions receiver is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val delegatedScopesFilter =
                IntentFilter(DevicePolicyManager.ACTION_APPLICATION_DELEGATION_SCOPES_CHANGED)
            delegatedScopesReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    logVerbose.log("ManagedConfigurationApi: delegated rights updated")
                    broadcastConfiguration()
                }
            }
            receiverApi.registerReceiver(
                delegatedScopesReceiver!!, delegatedScopesFilter,
                false
            )
        }
    }
}
