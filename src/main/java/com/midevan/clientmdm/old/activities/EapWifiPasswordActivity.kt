package com.midevan.clientmdm.old.activities

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.activesync.WifiSettings
import app.helper.NativeWifi
import com.midevan.clientmdm.R
import device.policy.DevicePolicyFactory
import logging.Logger

/**
 * Asks the user for the password of an EAP-TLS Wi-Fi network that NativeWifi could not configure
 * without one (its notification opens this page), then configures the network with it.
 */
class EapWifiPasswordActivity : Activity() {
    @JvmField
    var log: Logger? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_prompt)
        val settings = intent.getSerializableExtra(EXTRA_WIFI_CONFIGURATION) as WifiSettings?
        if (settings == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.promptTitle).text = settings.ssid
        findViewById<Button>(R.id.promptConfirm).setOnClickListener {
            // NativeWifi hands the anonymous identity on as the EAP password.
            settings.anonymousIdentity = findViewById<EditText>(R.id.promptPassword).text.toString()
            NativeWifi.configureNetwork(this, settings, DevicePolicyFactory.INSTANCE.select(this, true))
            finish()
        }
    }

    companion object {
        const val EXTRA_WIFI_CONFIGURATION = "EapWifiPasswordActivity.EXTRA_WIFI_CONFIGURATION"
    }
}
