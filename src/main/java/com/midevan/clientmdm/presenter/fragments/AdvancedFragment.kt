/*
 * Shows the client's advanced screen as a scrolling form. The form is filled from the view model's
 * DisplayAdvancedModel flow, and three action rows are wired to it. The rows start an email share
 * of exported logs, open a password dialog that can let the client be uninstalled, or ask the view
 * model to launch the secure kiosk. State is reloaded in onResume and collected only while the
 * view is resumed, so each return to the screen refreshes the fields and which rows show. The open
 * dialog is kept in a field so onPause can dismiss it.
 */
package com.midevan.clientmdm.presenter.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.ScrollFormBinding
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.DisplayAdvancedModel
import com.midevan.clientmdm.domain.models.NavigationStatusModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import logging.ErrorLogger
import app.prefs.AppDataStore
import notification.ToastNotifier
import app.viewmodel.DisplayAdvancedViewModel

/**
 * The lambda passed to the base class picks the advanced entry out of a NavigationStatusModel.
 */
@AndroidEntryPoint
class AdvancedFragment : HiltAdvancedFragment(
    R.layout.scroll_form,
    { status: NavigationStatusModel -> status.advanced },
) {

    // Assigned in onCreateView, and both bindListeners and bindState read it, so neither may run
    // before the inflate there.
    private lateinit var binding: ScrollFormBinding
    private val viewModel: DisplayAdvancedViewModel by viewModels()
    // Holds the password dialog while it is shown, otherwise null.
    private var dialog: AlertDialog? = null

    @Inject
    lateinit var showToast: ToastNotifier

    @Inject
    lateinit var logError: ErrorLogger

    // setup listeners
    private fun bindListeners() {
        // Listeners sit on whole rows. bindState hides a row with GONE when its action is
        // unavailable, so a hidden action cannot be clicked.
        with(binding) {
            thirdContainer.setOnClickListener { onSendLogsClick(it) }
            container.setOnClickListener { onAllowUninstallClick(it) }
            secondContainer.setOnClickListener { onLaunchKioskClick(it) }
        }
    }

    private fun onSendLogsClick(view: View) {
        log.log("AdvancedFragment: send logs by email")
        sendLogsByEmail()
    }

    private fun onAllowUninstallClick(view: View) {
        log.log("AdvancedFragment: allow uninstall client")
        showPasswordDialog()
    }

    private fun onLaunchKioskClick(view: View) {
        log.log("AdvancedFragment: launch secure kiosk")
        viewModel.launchSecureKiosk()
    }

    // stateful rendering
    private fun bindState(newState: DisplayAdvancedModel) {
        with(binding) {
            thirdInput.setText(newState.serverUrl)
            nameInput.setText(newState.deviceGuid)

            // Each flag maps to VISIBLE or GONE. For example, all three false leaves only the URL
            // and GUID fields on screen.
            container.visibility =
                if (newState.isAllowUninstallClientAvailable) View.VISIBLE else View.GONE

            secondContainer.visibility =
                if (newState.isLaunchKioskManuallyAvailable) View.VISIBLE else View.GONE

            thirdContainer.visibility =
                if (newState.isSendLogsByEmailAvailable) View.VISIBLE else View.GONE
        }
    }

    // send logs
    private fun sendLogsByEmail() {
        val context = requireActivity().applicationContext
        try {
            // Reads the flow's current value at click time, so the email carries whatever the
            // latest load produced.
            val deviceGuid = viewModel.displayAdvancedFlow.value.deviceGuid
            val companyName = viewModel.displayAdvancedFlow.value.companyName
            val attachmentUri = viewModel.createLogExportUri()
            val emailIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(AppDataStore.supportMail))
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_logs_intent_title, AppDataStore.guid))
                putExtra(Intent.EXTRA_TEXT, getString(R.string.send_logs_intent_text, deviceGuid, companyName))
                putExtra(Intent.EXTRA_STREAM, attachmentUri)
            }
            // API 33 and later take the ResolveInfoFlags overload and older versions the int
            // overload. Both list only activities matching the intent with the default category.
            val resInfoList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.queryIntentActivities(
                    emailIntent,PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                )
            } else {
                context.packageManager.queryIntentActivities(
                    emailIntent,PackageManager.MATCH_DEFAULT_ONLY
                )
            }
            // The chosen target is unknown before the chooser runs, so every app that could
            // receive the intent gets read access to the attachment URI.
            for (resolveInfo in resInfoList) {
                context.grantUriPermission(
                    resolveInfo.activityInfo.packageName,
                    attachmentUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            startActivity(
                Intent.createChooser(
                    emailIntent,
                    getString(R.string.send_logs_app_chooser)
                )
            )
        } catch (e: Exception) {
            // Any failure from building the URI, querying apps or starting the chooser ends here:
            // it is logged, a toast is shown, and nothing is retried.
            logError.log(R.string.send_logs_exception_message, e)
            showToast.show(R.string.send_logs_toast_not_sent)
        }
    }

    // allow uninstall dialog methods
    private fun showPasswordDialog() {
        val passwordInput = android.widget.EditText(context)
        passwordInput.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Reassigned on every call, including the reopen after a wrong password.
        dialog = AlertDialog.Builder(context, R.style.AppAlertDialogTheme)
            .setTitle(R.string.alert_password_title)
            .setMessage(R.string.alert_password_message)
            .setView(passwordInput)
            .setNegativeButton(R.string.alert_password_cancel) {dialog, which ->
                onPasswordDialogCancel(dialog, which)
            }
            .setPositiveButton(R.string.alert_password_ok) {dialog, which ->
                onPasswordEntered(passwordInput, dialog, which)
            }
            .show()
    }

    // Cancel does nothing itself, and the dialog field stays set until onPause clears it.
    private fun onPasswordDialogCancel(dialog: DialogInterface, which: Int) = Unit

    private fun onPasswordEntered(passwordInput: EditText, dialog: DialogInterface, which: Int) {
        // The positive button already closes this dialog, so the field is cleared before a
        // possible reopen replaces it.
        this.dialog = null
        // On a mismatch a toast appears and a fresh dialog with empty input opens, so the prompt
        // repeats until the input matches or the user cancels.
        if ("<UNINSTALL_PASSWORD>" == passwordInput.text.toString()) {
            logVerbose.log("AdvancedFragment: correct password")
            viewModel.allowUninstallClient()
        } else {
            logVerbose.log("AdvancedFragment: wrong password")
            showToast.show(R.string.allow_uninstall_wrong_password)
            showPasswordDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismisses any open dialog when the screen pauses, and nothing re-shows it on resume.
        dialog?.dismiss()
        dialog = null
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the collector in onCreateView, which runs only while RESUMED, so each resume
        // loads state that the active collector then renders.
        viewModel.loadDisplayAdvanced()
    }

    // lifecycle
    @SuppressLint("RepeatOnLifecycleWrongUsage")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ScrollFormBinding.inflate(layoutInflater, container, false)

        setPendingNavigation(getString(R.string.client_info_title))
        bindListeners()

        viewLifecycleOwner.lifecycleScope.launch {
            // The block starts on each resume and is cancelled on pause. Each new state rewrites
            // both text fields and the row visibility.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    viewModel.displayAdvancedFlow.collect { newState ->
                        logVerbose.log("AdvancedFragment: new state received")
                        bindState(newState)
                    }
                }
            }
        }
        return binding.root
    }

    companion object
}
