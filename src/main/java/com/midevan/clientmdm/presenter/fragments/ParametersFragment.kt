/*
 * Shows a settings form where the user picks a download method and edits four timeouts, pushing
 * each change into DownloadSettingsViewModel and redrawing from its ParametersState flow. Each
 * text watcher forwards the field's text to the view model and then reads the resulting error
 * straight back from the current state value. While the view is resumed, every emitted state sets
 * field visibility, errors and whether Save is enabled. Entry is gated by a companion flag shared
 * by all instances: if it is false on resume, the screen navigates up, and saving or cancelling
 * clears it again.
 */
package com.midevan.clientmdm.presenter.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.NavigationStatusModel
import app.binding.FormInputBinding
import com.midevan.clientmdm.domain.enums.DownloadMethod
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import state.ParametersState
import app.viewmodel.DownloadSettingsViewModel

/**
 * Экран редактирования настроек приложения.
 *
 * Позволяет пользователю выбрать способ загрузки и задать таймауты
 * сетевых операций.
 */
class ParametersFragment : ConditionalFragment(
    R.layout.form_input,
    { navigateFrom -> isNavigationAllowed(navigateFrom) },
) {

    // Assigned in onCreateView, so any access before that throws
    // UninitializedPropertyAccessException.
    private lateinit var binding: FormInputBinding
    // The same field as binding.nameLayout.editText, cast once in setupViews.
    private lateinit var bindingDownloadMethodAutoCompleteTextView: AutoCompleteTextView

    // Scoped to this fragment, so the edited state lasts across configuration changes but is
    // dropped when the fragment is removed.
    private val viewModel: DownloadSettingsViewModel by viewModels()

    override fun onResume() {
        super.onResume()

        // The flag is static, so it reflects the last setNavigationAllowed or navigateBack call
        // from any instance.
        if (!navigationAllowed) {
            findNavController().navigateUp()
        }

        // Calling setText fires the watchers below, so the same values are sent back to the view
        // model and their errors are recomputed.
        populateFields(viewModel.settingsState.value)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The container is not passed, so the root is not attached to a parent here.
        binding = FormInputBinding.inflate(layoutInflater)
        setPendingNavigation(getString(R.string.nw_button_back))
        setupViews()

        lifecycleScope.launch {
            // Collection runs only while the view lifecycle is RESUMED and restarts on each
            // resume, so no UI updates reach a stopped or destroyed view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.settingsState.collectLatest { state ->
                    updateUi(state)
                }
            }
        }

        return binding.root
    }

    private fun setupViews() {
        // Throws ClassCastException if the layout's edit text is not an AutoCompleteTextView.
        bindingDownloadMethodAutoCompleteTextView = binding.nameLayout.editText as AutoCompleteTextView
        val adapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.download_method_list,
            android.R.layout.simple_spinner_dropdown_item,
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        bindingDownloadMethodAutoCompleteTextView.setAdapter(adapter)
        // The position is an index into download_method_list, so the array order must match the
        // order the view model expects.
        bindingDownloadMethodAutoCompleteTextView.setOnItemClickListener { _, _, position, _ ->
            viewModel.setDownloadMethod(position)
        }

        // emailEdit carries the call timeout; phoneEdit, addressEdit and zipLayout carry the
        // connect, read and write timeouts.
        binding.emailEdit.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSeq: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                override fun onTextChanged(
                    charSeq: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) = Unit

                override fun afterTextChanged(editable: Editable?) {
                    // A null Editable becomes an empty string, so clearing the field still reaches
                    // the view model for validation.
                    viewModel.setCallTimeout(editable?.toString().orEmpty())
                    // Reads the state right after the setter, so the error shown is whatever the
                    // view model has published by then.
                    binding.emailLayout.error = viewModel.settingsState.value.callTimeoutError
                }
            }
        )

        binding.phoneEdit.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSeq: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                override fun onTextChanged(
                    charSeq: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) = Unit

                override fun afterTextChanged(editable: Editable?) {
                    viewModel.setConnectTimeout(editable?.toString().orEmpty())
                    binding.phoneLayout.error = viewModel.settingsState.value.connectTimeoutError
                }
            }
        )

        binding.addressEdit.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSeq: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                override fun onTextChanged(
                    charSeq: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) = Unit

                override fun afterTextChanged(editable: Editable?) {
                    viewModel.setReadTimeout(editable?.toString().orEmpty())
                    binding.addressLayout.error = viewModel.settingsState.value.readTimeoutError
                }
            }
        )

        // The !! throws if zipLayout has no edit text.
        binding.zipLayout.editText!!.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSeq: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                override fun onTextChanged(
                    charSeq: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) = Unit

                override fun afterTextChanged(editable: Editable?) {
                    viewModel.setWriteTimeout(editable?.toString().orEmpty())
                    binding.zipLayout.error = viewModel.settingsState.value.writeTimeoutError
                }
            }
        )

        binding.saveButton.setOnClickListener { saveParameters() }
        binding.cancelButton.setOnClickListener { cancelEditing() }
    }

    private fun populateFields(state: ParametersState) {
        // The when is exhaustive over both enum values, so a new DownloadMethod will not compile
        // until a branch is added here.
        val methodText = when (state.downloadMethod) {
            DownloadMethod.HTTP_REQUEST -> getString(R.string.download_method_request)
            DownloadMethod.DOWNLOAD_MANAGER -> getString(R.string.download_method_manager)
        }
        // With filter false, the text is set without filtering the dropdown or opening it.
        bindingDownloadMethodAutoCompleteTextView.setText(methodText, false)
        binding.emailEdit.setText(state.callTimeout.toString())
        binding.phoneEdit.setText(state.connectTimeout.toString())
        binding.addressEdit.setText(state.readTimeout.toString())
        binding.zipLayout.editText!!.setText(state.writeTimeout.toString())
    }

    private fun cancelEditing() {
        navigateBack()
    }

    private fun navigateBack() {
        // Cleared before leaving, so coming back to this screen needs another
        // setNavigationAllowed(true) call, or onResume sends the user back.
        navigationAllowed = false
        findNavController().navigateUp()
    }

    private fun saveParameters() {
        // Saves first, then leaves. Cancel skips this, and the view model is discarded along with
        // the fragment.
        viewModel.saveSettings()
        navigateBack()
    }

    private fun updateUi(state: ParametersState) {
        logVerbose.log("$logTag.update(state=$state)")

        // Timeout fields only apply to the HTTP request download method
        val visibility = if (state.downloadMethod == DownloadMethod.HTTP_REQUEST) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // All four timeout fields share one visibility, so for DOWNLOAD_MANAGER they take no
        // space.
        binding.emailLayout.visibility = visibility
        binding.phoneLayout.visibility = visibility
        binding.addressLayout.visibility = visibility
        binding.zipLayout.visibility = visibility

        // These errors go on the edit texts, while the watchers put them on the layouts, so both
        // can show the same message.
        binding.emailEdit.error = state.callTimeoutError
        binding.phoneEdit.error = state.connectTimeoutError
        binding.addressEdit.error = state.readTimeoutError
        binding.zipLayout.editText!!.error = state.writeTimeoutError
        // Save follows state.canSave, so invalid input keeps the button disabled.
        binding.saveButton.isEnabled = state.canSave
    }

    companion object {
        /**
         * Process-wide and not saved, so it reads false again after the process restarts.
         */
        private var navigationAllowed: Boolean = false

        /**
         * navigateFrom is ignored, and the result depends only on the flag.
         */
        private fun isNavigationAllowed(navigateFrom: NavigationStatusModel) = navigationAllowed

        fun setNavigationAllowed(allowed: Boolean) {
            navigationAllowed = allowed
        }
    }
}
