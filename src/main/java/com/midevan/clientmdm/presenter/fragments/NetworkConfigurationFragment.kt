/*
 * Shows and edits the monitoring network settings: whether the task is enabled, its frequency, and
 * the allowed radio network type. onCreateView wires the listeners first and then loads the stored
 * settings into the views. The listeners keep three flags up to date, and every flag change
 * recomputes whether the submit button is enabled. Saving reads the stored settings, overlays the
 * checkbox, frequency and dropdown values, and hands the copy to the set use case. Tapping the
 * content layout opens the platform radio info screen.
 */
package com.midevan.clientmdm.presenter.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.Toast
import com.midevan.clientmdm.R
import app.binding.LoginFormBinding2 as LoginFormBinding
import app.helper.WindowHelper
import javax.inject.Inject
import app.monitoring.GetMonitoringNetworkSettingsUseCase
import app.monitoring.SetMonitoringNetworkSettingsUseCase

/**
 * Passes the layout resource and a selector that picks networkConfiguration from a state object up
 * to the generated base class.
 */
class NetworkConfigurationFragment : Hilt_NetworkConfigurationFragment(
    R.layout.login_form,
    { state -> state.networkConfiguration }
) {
    // Filled by Hilt before the view is created; loadSettings and saveSettings both read through
    // it.
    @Inject
    lateinit var getMonitoringNetworkSettingsUseCase: GetMonitoringNetworkSettingsUseCase

    // Used only by saveSettings, which calls its invoke operator with the updated settings copy.
    @Inject
    lateinit var setMonitoringNetworkSettingsUseCase: SetMonitoringNetworkSettingsUseCase

    // Its constant names are the exact strings shown in the dropdown and parsed back with valueOf,
    // so renaming a constant also changes which text counts as valid. Both converter functions
    // below must be updated together with it.
    private enum class NetworkType {
        UMTS,
        TD_SCDMA,
        NR,
        LTE,
        IWLAN,
        IDEN,
        HSUPA,
        HSPAP,
        HSPA,
        HSDPA,
        GSM,
        GPRS,
        EVDO_B,
        EVDO_A,
        EVDO_0,
        EHRPD,
        EDGE,
        CDMA,
        NETWORK_1XRTT
    }

    private lateinit var binding: LoginFormBinding
    // All three flags start false, which leaves the submit button enabled until the task is
    // switched on.
    private var configEnabled = false
    private var networkTypeValid = false
    private var frequencyValid = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LoginFormBinding.inflate(layoutInflater, container, false)
        setPendingNavigation(getString(R.string.menu_network_configuration))

        // Listeners go in before loadSettings so that the setText calls made while loading fire
        // the watchers and set both validity flags from the stored values. If the order were
        // swapped, the flags would stay false until the user edits a field.
        setupListeners()
        loadSettings()

        return binding.root
    }

    private fun setupListeners() {
        val context = requireContext()

        binding.contentLayout.setOnClickListener {
            openRadioInfo()
        }

        binding.rememberCheckBox.apply {
            // Fires only when the checked state actually changes. Loading a disabled task onto an
            // unchecked box does not call it, and configEnabled simply stays false.
            setOnCheckedChangeListener {
                    buttonView: CompoundButton?, isChecked: Boolean ->
                setConfigEnabled(isChecked)
                binding.passwordLayout.isEnabled = configEnabled
                binding.emailLayout.isEnabled = configEnabled

                binding.inputEdit.isEnabled = configEnabled
            }
        }

        val typesAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_item,
            NetworkType.entries.toTypedArray()
        )
        binding.dropdownView.setAdapter(typesAdapter)
        binding.dropdownView.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) { /* not used */
                }

                override fun afterTextChanged(s: Editable?) { /* not used */
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // valueOf needs an exact, case-sensitive constant name. For example, "LTE"
                    // parses, but "lte" or an empty string throws, becomes null here, and marks
                    // the type invalid.
                    val value = try {
                        NetworkType.valueOf(s.toString())
                    } catch (e: Exception) {
                        null
                    }
                    setNetworkTypeValid(value != null)
                    // The type error is shown on emailLayout and cleared as soon as a valid name
                    // is entered.
                    binding.emailLayout.error = if (!networkTypeValid)
                        "Invalid network type, contact developer!"
                    else
                        null
                }
            }
        )

        binding.inputEdit.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) { /* not used */
                }

                override fun afterTextChanged(s: Editable?) { /* not used */
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Empty, non-numeric or out-of-Int-range text throws, and the fallback of 0
                    // makes the value invalid. For example, "15" is valid, while "0", "" and "-3"
                    // are not.
                    val value = try {
                        s.toString().toInt()
                    } catch (e: Exception) {
                        0
                    }
                    setFrequencyValid(value >= 1)

                    binding.passwordLayout.error = if (!frequencyValid)
                        getString(R.string.input_must_be_from_1)
                    else
                        null
                }

            }
        )

        binding.submitButton.setOnClickListener {
            saveSettings()
        }
    }

    private fun updateSaveButton() {
        // && binds tighter than ||, so the button is enabled when the task is off or when both
        // inputs are valid. For example, with the task on, a valid type and frequency "0", the
        // button is disabled.
        binding.submitButton.isEnabled = !configEnabled ||
                                         frequencyValid &&
                                         networkTypeValid
    }

    // Each flag is written only through these setters, so the button state can never lag behind a
    // flag change.
    private fun setFrequencyValid(value: Boolean) {
        frequencyValid = value
        updateSaveButton()
    }

    private fun setConfigEnabled(value: Boolean) {
        configEnabled = value
        updateSaveButton()
    }

    private fun setNetworkTypeValid(value: Boolean) {
        networkTypeValid = value
        updateSaveButton()
    }

    // Maps the dropdown text to the dataplan enum and throws IllegalArgumentException for any text
    // that is not a constant name.
    private fun toRadioNetworkType(value: String) = when (NetworkType.valueOf(value)) {
        NetworkType.UMTS -> app.dataplan.type.NetworkType.NETWORK_TYPE_UMTS
        NetworkType.TD_SCDMA -> app.dataplan.type.NetworkType.NETWORK_TYPE_TD_SCDMA
        NetworkType.NR -> app.dataplan.type.NetworkType.NETWORK_TYPE_NR
        NetworkType.LTE -> app.dataplan.type.NetworkType.NETWORK_TYPE_LTE
        NetworkType.IWLAN -> app.dataplan.type.NetworkType.NETWORK_TYPE_IWLAN
        NetworkType.IDEN -> app.dataplan.type.NetworkType.NETWORK_TYPE_IDEN
        NetworkType.HSUPA -> app.dataplan.type.NetworkType.NETWORK_TYPE_HSUPA
        NetworkType.HSPAP -> app.dataplan.type.NetworkType.NETWORK_TYPE_HSPAP
        NetworkType.HSPA -> app.dataplan.type.NetworkType.NETWORK_TYPE_HSPA
        NetworkType.HSDPA -> app.dataplan.type.NetworkType.NETWORK_TYPE_HSDPA
        NetworkType.GSM -> app.dataplan.type.NetworkType.NETWORK_TYPE_GSM
        NetworkType.GPRS -> app.dataplan.type.NetworkType.NETWORK_TYPE_GPRS
        NetworkType.EVDO_B -> app.dataplan.type.NetworkType.NETWORK_TYPE_EVDO_B
        NetworkType.EVDO_A -> app.dataplan.type.NetworkType.NETWORK_TYPE_EVDO_A
        NetworkType.EVDO_0 -> app.dataplan.type.NetworkType.NETWORK_TYPE_EVDO_0
        NetworkType.EHRPD -> app.dataplan.type.NetworkType.NETWORK_TYPE_EHRPD
        NetworkType.EDGE -> app.dataplan.type.NetworkType.NETWORK_TYPE_EDGE
        NetworkType.CDMA -> app.dataplan.type.NetworkType.NETWORK_TYPE_CDMA
        NetworkType.NETWORK_1XRTT -> app.dataplan.type.NetworkType.NETWORK_TYPE_1XRTT
    }


    // Any dataplan value without a branch falls back to LTE. The result is the constant's name,
    // which is what the dropdown displays.
    private fun toNetworkTypeName(value: app.dataplan.type.NetworkType) =
        when (value) {
            app.dataplan.type.NetworkType.NETWORK_TYPE_UMTS -> NetworkType.UMTS
            app.dataplan.type.NetworkType.NETWORK_TYPE_TD_SCDMA -> NetworkType.TD_SCDMA
            app.dataplan.type.NetworkType.NETWORK_TYPE_NR -> NetworkType.NR
            app.dataplan.type.NetworkType.NETWORK_TYPE_LTE -> NetworkType.LTE
            app.dataplan.type.NetworkType.NETWORK_TYPE_IWLAN -> NetworkType.IWLAN
            app.dataplan.type.NetworkType.NETWORK_TYPE_IDEN -> NetworkType.IDEN
            app.dataplan.type.NetworkType.NETWORK_TYPE_HSUPA -> NetworkType.HSUPA
            app.dataplan.type.NetworkType.NETWORK_TYPE_HSPAP -> NetworkType.HSPAP
            app.dataplan.type.NetworkType.NETWORK_TYPE_HSPA -> NetworkType.HSPA
            app.dataplan.type.NetworkType.NETWORK_TYPE_HSDPA -> NetworkType.HSDPA
            app.dataplan.type.NetworkType.NETWORK_TYPE_GSM -> NetworkType.GSM
            app.dataplan.type.NetworkType.NETWORK_TYPE_GPRS -> NetworkType.GPRS
            app.dataplan.type.NetworkType.NETWORK_TYPE_EVDO_B -> NetworkType.EVDO_B
            app.dataplan.type.NetworkType.NETWORK_TYPE_EVDO_A -> NetworkType.EVDO_A
            app.dataplan.type.NetworkType.NETWORK_TYPE_EVDO_0 -> NetworkType.EVDO_0
            app.dataplan.type.NetworkType.NETWORK_TYPE_EHRPD -> NetworkType.EHRPD
            app.dataplan.type.NetworkType.NETWORK_TYPE_EDGE -> NetworkType.EDGE
            app.dataplan.type.NetworkType.NETWORK_TYPE_CDMA -> NetworkType.CDMA
            app.dataplan.type.NetworkType.NETWORK_TYPE_1XRTT -> NetworkType.NETWORK_1XRTT

            else -> NetworkType.LTE
        }.name

    private fun loadSettings() {
        log.debug("$logTag.load")

        // Reads the current value synchronously, so the fields are filled before the view is
        // returned.
        getMonitoringNetworkSettingsUseCase().value.let { settings ->
            binding.dropdownView.setText(
                toNetworkTypeName(settings.allowedNetworkType),
                false
            )
            // Fires the frequency watcher, which sets frequencyValid from the stored value.
            binding.inputEdit.setText(settings.taskFrequency.toString())
            binding.rememberCheckBox.isChecked = settings.isTaskEnabled
        }
    }

    private fun openRadioInfo() {
        val intent = Intent(Intent.ACTION_MAIN)

        // Android 10 and earlier use the settings package; later releases use the phone package.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            intent.setClassName(
                "com.android.settings",
                "com.android.settings.RadioInfo"
            )
        } else {
            intent.setClassName(
                "com.android.phone",
                "com.android.phone.settings.RadioInfo"
            )
        }

        startActivity(intent)
    }

    private fun saveSettings() {
        log.info("$logTag.save")

        val context = requireContext()
        WindowHelper.instance.applyFragmentSystemBars(this)

        setMonitoringNetworkSettingsUseCase.run {
            // Starting from the stored settings and calling copy keeps every field except the
            // three edited here.
            val settings = getMonitoringNetworkSettingsUseCase().value
            val enabled = binding.rememberCheckBox.isChecked
            // Blank or unparsable text keeps the stored frequency. Text that does parse, such as
            // "0", is saved as entered.
            val frequency = binding.inputEdit.text.toString().toIntOrNull() ?: settings.taskFrequency

            // Inside run, invoke calls the set use case itself.
            invoke(
                settings.copy(
                    isTaskEnabled = enabled,
                    taskFrequency = frequency,
                    allowedNetworkType = toRadioNetworkType(binding.dropdownView.text.toString())
                )
            )

        }

        // Runs after invoke returns, on the same thread.
        Toast.makeText(
            context,
            R.string.saved,
            Toast.LENGTH_LONG
        ).show()
    }

    companion object {
    }
}
