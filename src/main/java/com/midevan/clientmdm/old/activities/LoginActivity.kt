/*
 * Shows a sign-in form only while UserLogoutCleaner reports a logged-out state, and closes at once
 * otherwise. Each edit of the two fields is written into CredentialsViewModel, whose error values
 * and submit-enabled flow drive the field errors and the button. Submitting hides the form, shows
 * the footer and passes control to saveCredentials. On each resume, intent extras either unlock
 * and finish the screen or show a failure message. From API 26, onCreate also gives
 * DevicePolicyManager a reset-password token for the DeviceAdminReceiver component and stores the
 * same token in AppDataStore.
 */
package com.midevan.clientmdm.old.activities

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.midevan.clientmdm.R
import com.midevan.clientmdm.receivers.DeviceAdminReceiver
import app.binding.LoginFormBinding
import app.dataplan.type.TaskStatus
import app.devicepolicy2.DeviceOwnerChecker
import app.helper.LockTaskHelper
import app.helper.PasswordPolicyManager
import app.helper.UserLogoutCleaner
import app.helper.WindowHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import app.prefs.AppDataStore
import app.viewmodel.CredentialsViewModel

class LoginActivity : LoginActivityBase() {

    private val viewModel: CredentialsViewModel by viewModels()

    private lateinit var binding: LoginFormBinding


    @Inject
    lateinit var log: Logger


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        log.log(LoginActivity::class.java.simpleName + ".onCreate")

        // The return comes before the binding is inflated. Android skips onStart and onResume
        // after finish() in onCreate, so the lateinit binding is never read uninitialised.
        if (!UserLogoutCleaner.isLoggedOut()) {
            log.log(LoginActivity::class.java.simpleName + ": connection not needed => finish activity")
            finish()
            return
        }


        binding = LoginFormBinding.inflate(layoutInflater)
        binding.included.title.setText(getString(R.string.sign_in_title))
        setContentView(binding.root)

        // Both branches replace the default back action with finishIfDisconnected, so back only
        // closes the screen when that check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT) {
                finishIfDisconnected()
            }
        } else {
            onBackPressedDispatcher.addCallback(this /* LifecycleOwner */, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finishIfDisconnected()
                }
            })
        }

        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The error is read after the assignment so it reflects the new text, and a null
                // error clears the layout's error.
                viewModel.login = s.toString()
                binding.emailLayout.setError(viewModel.loginError?.resolve(this@LoginActivity))
            }
        })

        binding.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.password = s.toString()
                binding.passwordLayout.setError(viewModel.passwordError?.resolve(this@LoginActivity))
            }
        })

        // The button stays disabled until the flow emits. The flow is only collected while
        // RESUMED, and collectLatest drops a pending value when a newer one arrives.
        binding.submitButton.setEnabled(false)
        binding.submitButton.setOnClickListener { login() }


        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.submitStateFlow.collectLatest { isEnabled ->
                    binding.submitButton.setEnabled(isEnabled)
                }
            }
        }

        // Sets the starting layout: form shown, footer hidden and an empty, invisible header.
        showError()

        if (AppDataStore.registrationStatus == TaskStatus.Success) {
            LockTaskHelper.lockActivity(this, true)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            log.log(LoginActivity::class.java.simpleName + ": manage reset token")

            // The token from PasswordPolicyManager is set for this app's admin component and also
            // persisted through AppDataStore.
            val dpm = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            val adminComponentName = ComponentName(this, DeviceAdminReceiver::class.java)
            val pwdResetToken = PasswordPolicyManager.getResetPasswordToken(this)
            dpm.setResetPasswordToken(adminComponentName, pwdResetToken)
            AppDataStore.setPasswordResetToken(pwdResetToken)
        }
    }


    /**
     * Hides the form while saveCredentials runs. Only showError brings it back, for example when
     * onResume finds an error extra.
     */
    private fun showProgress() {
        binding.form.isVisible = false
        binding.footer.isVisible = true
    }


    /**
     * A null or empty error leaves the header invisible, so it keeps its space in the layout, and
     * clears the header title. That title is binding.title, not the included title set in
     * onCreate.
     */
    private fun showError(error: String? = null) {
        binding.form.isVisible = true
        binding.footer.isVisible = false

        if (error != null && error.isNotEmpty()) {
            binding.header.isVisible = true
            binding.title.setText(error)
        } else {
            binding.header.isInvisible = true
            binding.title.setText("")
        }
    }

    override fun onResume() {
        super.onResume()

        log.log(LoginActivity::class.java.simpleName + ".onResume")

        // The unlock extra is checked first and wins over any error extra.
        if (intent.getBooleanExtra(UNLOCK_EXTRA_NAME, false)) {
            log.log(LoginActivity::class.java.simpleName + " unlock and finish")
            LockTaskHelper.unlockActivity(this, true)

            UserLogoutCleaner.addLogoutWebClip(this)
            finish()
        } else if (intent.getIntExtra(ERROR_EXTRA_NAME, 0) > 0) {
            showError(
                if (intent.getIntExtra(ERROR_EXTRA_NAME, 0) == 1)
                    getString(R.string.sign_in_failed_update)
                else
                    getString(R.string.sign_in_failed)
            )
        }
    }


    /**
     * Applies the system bars and shows the progress footer before the view model saves the
     * credentials.
     */
    private fun login() {
        WindowHelper.instance.applySystemBars(this)
        showProgress()
        viewModel.saveCredentials(this)
    }

    /**
     * Closes only when registration has not succeeded and the app is a complete device owner.
     * Otherwise back is consumed and does nothing.
     */
    private fun finishIfDisconnected() {
        if (AppDataStore.registrationStatus != TaskStatus.Success && DeviceOwnerChecker.isCompleteDeviceOwner(this)) {
            finish()
        }
    }

    companion object {
        const val UNLOCK_EXTRA_NAME = "UNLOCK_EXTRA_NAME"
        const val ERROR_EXTRA_NAME = "ERROR_EXTRA_NAME"
    }

}
