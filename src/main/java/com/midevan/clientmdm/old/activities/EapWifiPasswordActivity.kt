package com.midevan.clientmdm.old.activities

import android.os.Bundle
import app.activesync.WifiSettings
import app.core.Message
import app.helper.NativeWifi
import app.injection.BasePasswordActivity
import app.injection.EapWifiPasswordActivityMembersInjector
import dagger.hilt.android.internal.managers.ActivityComponentManager
import device.policy.DevicePolicyFactory
import logging.Logger

/**
 * Asks the user for the password of an EAP-TLS Wi-Fi network that NativeWifi could not configure
 * without one (its notification opens this page), then configures the network with it.
 */
class EapWifiPasswordActivity : BasePasswordActivity() {
    @JvmField
    var log: Logger? = null
    private lateinit var settings: WifiSettings

    init {
        addOnContextAvailableListener {
            (ActivityComponentManager(this).generatedComponent() as EapWifiPasswordActivityMembersInjector).injectMembers(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = intent.getSerializableExtra(EXTRA_WIFI_CONFIGURATION) as WifiSettings?
        if (settings == null) {
            // Without the settings extra there is nothing to configure. settings then stays unset,
            // so submitPassword must not be reached.
            finish()
            return
        }
        this.settings = settings
        // A null SSID is shown as an empty description.
        setDescription(Message.DynamicString(settings.ssid.orEmpty()))
    }

    override fun submitPassword(value: String) {
        // NativeWifi hands the anonymous identity on as the EAP password.
        settings.anonymousIdentity = value
        // The network is set up through the device policy that DevicePolicyFactory selects for
        // this context.
        NativeWifi.configureNetwork(this, settings, DevicePolicyFactory.INSTANCE.select(this, true))
        finish()
    }

    companion object {
        const val EXTRA_WIFI_CONFIGURATION = "EapWifiPasswordActivity.EXTRA_WIFI_CONFIGURATION"
    }
}
